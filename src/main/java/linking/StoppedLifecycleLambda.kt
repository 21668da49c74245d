/*
 * Handles the stopped lifecycle event. Unless the status is Disabled, it records a stopped session
 * change with the orientation and requests a tracker flush. Unlike the background handler, it
 * leaves notification polling running.
 */
package linking

import co.gartelor.link.api.Status
import co.gartelor.link.api.debug
import co.gartelor.link.api.verbose

internal class StoppedLifecycleLambda(private val owner: LinkController) : suspend (String) -> Unit {
    override suspend fun invoke(orientation: String) {
        if (owner.statusFlow.value is Status.Disabled) {
            owner.logger.debug("GartelorLink.Lifecycle", "Stopped skipped - SDK disabled")
            return
        }
        owner.trackSessionChange("stopped", orientation)
        owner.tracker.logger.verbose("GartelorLink.Tracking", "Flush requested")
        owner.tracker.requestFlush("timer")
        owner.tracker.flushPending()
    }
}
