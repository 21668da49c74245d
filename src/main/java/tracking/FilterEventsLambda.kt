/*
 * Returns a copy of a TrackingEventsListDto that leaves out every event whose id is in
 * idsToRemove, with the remaining events in their original order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tracking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class FilterEventsLambda(
    private val idsToRemove: Set<String>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<TrackingEventsListDto, Continuation<Any?>, Any?> {

    var state: Any? = null

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        val lambda = FilterEventsLambda(idsToRemove, completion as Continuation<Any?>)
        lambda.state = value
        return lambda
    }

    override fun invoke(
        p1: TrackingEventsListDto,
        p2: Continuation<Any?>,
    ): Any? {
        return (create(p1, p2) as FilterEventsLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        // An empty idsToRemove keeps every event. Ids that match no event have no effect.
        return TrackingEventsListDto((state as TrackingEventsListDto).events.filter { it.id !in idsToRemove })
    }
}
