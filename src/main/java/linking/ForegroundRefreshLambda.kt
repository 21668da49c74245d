/*
 * Refreshes link state when the app returns to the foreground, unless the status is Disabled. It
 * reloads stored settings, restarts polling when linked, flushes tracking and records the session
 * change. It then either verifies the link after a browser launch or syncs the status. Both of
 * those are skipped while an in-app screen is showing or a sync is running.
 */
package linking

import android.content.Context
import app.http.ErrorMapper
import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.Status
import co.gartelor.link.api.debug
import co.gartelor.link.api.info
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class ForegroundRefreshLambda(
    private val owner: LinkController,
    private val context: Context
) : suspend (String) -> Unit {
    override suspend fun invoke(orientation: String) {
        if (owner.statusFlow.value is Status.Disabled) {
            owner.logger.debug("GartelorLink.Lifecycle", "Foreground refresh skipped - SDK is disabled")
        } else {
            owner.storedSettings.load(context)
            if (owner.statusFlow.value is Status.Linked) {
                // Polling restarts only when the status is Linked and isPollingEnabled returns true.
                if (owner.notificationPoller.isPollingEnabled()) {
                    owner.notificationPoller.startPolling()
                }
            }
            owner.tracker.flush()
            owner.trackSessionChange("foreground", orientation)
            // Either condition skips all of the status work below. When both hold, the log message
            // names the in-app screen.
            if (owner.inAppScreens.currentScreen != null || owner.syncing.get()) {
                owner.logger.debug("GartelorLink.Lifecycle",
                    "Foreground refresh skipped - ${if (owner.inAppScreens.currentScreen != null) "in-app screen" else "initialization"} in progress"
                )
            } else {
                if (owner.launched) {
                    // Returning from the system browser: re-check the link status
                    owner.launched = false
                    owner.logger.info("GartelorLink.Linking", "Foreground after system browser - verifying linked status")
                    // On failure, a link_failed event with reason state_fetch_failed is queued and
                    // the mapped error goes to the public error callback. A successful result
                    // needs no handling here.
                    owner.fetchStatusAfterLinking().exceptionOrNull()?.let { error ->
                        owner.tracker.enqueue("link_failed", buildJsonObject {
                            put("reason", "state_fetch_failed")
                        })
                        GartelorLink.invokeOnError(ErrorMapper.toSdkError(error))
                    }
                } else {
                    owner.syncStatusIfIdle()
                }
            }
        }
    }
}
