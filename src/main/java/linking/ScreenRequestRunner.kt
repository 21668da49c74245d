/*
 * Reports the request's id and payload to the manager's tracker, then sets the shared completed
 * flag.
 */
package linking

import kotlin.jvm.internal.Ref
import tracking.ScreenRequest

internal class ScreenRequestRunner(
    private val manager: LinkController,
    private val request: ScreenRequest,
    private val completed: Ref.BooleanRef,
) {
    suspend fun run() {
        manager.tracker.report(request.id, request.payload())
        // If report throws, this line is never reached and the flag stays false.
        completed.element = true
    }
}
