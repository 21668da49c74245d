/*
 * Keeps the suspend state of EventTracker.sendEvents between suspension and resume. Resuming
 * stores the result, marks label and calls sendEvents again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tracking

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state of EventTracker.sendEvents.
 */
internal class EventsContinuation(
    private val owner: EventTracker,
    continuation: ContinuationImpl,
) : ContinuationImpl(continuation) {
    var state: Any? = null
    var events: List<TrackingEvent>? = null

    var value: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label while keeping the low bits that record the resume point.
        this.label = this.label or Int.MIN_VALUE
        return owner.sendEvents(null, this)
    }
}
