/*
 * Suspending helper that reports a notification click as a tracking event through
 * GartelorLink.trackEvent.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.TrackingEventType

 internal suspend fun notificationClickTrackingCoroutine(notificationId: String) {
     GartelorLink.trackEvent(TrackingEventType.NotificationClick(notificationId))
 }
