/*
 * Suspending track sends a notifications-show event with the notification ids from the request
 * given at construction.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.TrackingEventType

internal class NotificationsShowTracker(private val request: BridgeNotificationIdsRequest) {
    suspend fun track() {
        GartelorLink.trackEvent(TrackingEventType.NotificationsShow(request.notificationIds))
    }
}
