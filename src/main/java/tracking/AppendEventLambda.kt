/*
 * Builds the next event list for the tracker. Given the current TrackingEventsListDto, it returns
 * a new one that ends with one more TrackingEvent, carrying the stored eventType and payload and
 * stamped with the current time. If the list already holds 500 or more events, the first one is
 * removed before the add, and a warning goes to the owner's logger.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tracking

import co.gartelor.link.api.warning
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.serialization.json.JsonObject

internal class AppendEventLambda(
    private val owner: EventTracker,
    private val eventType: String,
    private val payload: JsonObject,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<TrackingEventsListDto, Continuation<Any?>, Any?> {

    /**
     * Holds the list passed to create, which invokeSuspend reads back.
     */
    var state: Any? = null

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        val lambda = AppendEventLambda(owner, eventType, payload, completion as Continuation<Any?>)
        lambda.state = value
        return lambda
    }

    override fun invoke(
        p1: TrackingEventsListDto,
        p2: Continuation<Any?>,
    ): Any? {
        // Runs on the fresh instance from create, so the list is kept in that copy's state and not
        // in this one.
        return (create(p1, p2) as AppendEventLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        val dto = state as TrackingEventsListDto
        val mutable = dto.events.toMutableList()
        // Only one event is removed. A list of exactly 500 goes to 499 and back to 500, but a list
        // of 600 stays at 600 after the add.
        if (mutable.size >= 500) {
            owner.logger.warning(
                "ExampleSdk.Tracking",
                "Event buffer full (500), dropping oldest event",
            )
            mutable.removeAt(0)
        }
        mutable.add(
            TrackingEvent(
                eventType = eventType,
                timestamp = System.currentTimeMillis(),
                payload = payload,
            ),
        )
        return TrackingEventsListDto(mutable)
    }
}
