/*
 * Handles the app moving to the background for a LinkController. Unless the status is Disabled, it
 * stops notification polling, records a background session change with the given orientation, and
 * asks the tracker to flush its queued events.
 */
package linking

import co.gartelor.link.api.Status
import co.gartelor.link.api.debug
import co.gartelor.link.api.verbose

internal class BackgroundLifecycleLambda(private val owner: LinkController) : suspend (String) -> Unit {
    override suspend fun invoke(orientation: String) {
        if (owner.statusFlow.value is Status.Disabled) {
            owner.logger.debug("GartelorLink.Lifecycle", "Background skipped - SDK disabled")
        } else {
            owner.notificationPoller.stopPolling()
            owner.trackSessionChange("background", orientation)
            owner.tracker.logger.verbose("GartelorLink.Tracking", "Flush requested")
            owner.tracker.requestFlush("timer")
            owner.tracker.flushPending()
        }
    }
}
