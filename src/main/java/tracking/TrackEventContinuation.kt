/*
 * Holds eventType, payload and the resume result of EventTracker.track across a suspension. On
 * resume it sets the sign bit of label and calls track again, passing null for both arguments
 * together with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tracking

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.serialization.json.JsonObject

/**
 * Continuation state of EventTracker.track(eventType, payload).
 */
internal class TrackEventContinuation(
    private val owner: EventTracker,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var eventType: String? = null
    var payload: JsonObject? = null

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.track(null, null, this)
    }
}
