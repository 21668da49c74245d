/*
 * Callback that logs only how many notifications arrived, at debug level under the poll tag.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.debug

internal object NotificationsReceivedLogger : (List<Any?>) -> Unit {
    private fun logNotificationsReceived(notifications: List<Any?>) {
        // No element of the list is read, and an empty list still logs a count of 0.
        GartelorLink.logger.debug(
            "GartelorLink.Poll",
            "Notifications received: ${notifications.size}"
        )
    }

    override fun invoke(notifications: List<Any?>) = logNotificationsReceived(notifications)
}
