/*
 * Suspending track sends a fixed popup show event with no payload.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.TrackingEventType

internal class PopupShowTracker {
    suspend fun track() {
        GartelorLink.trackEvent(TrackingEventType.PopupShow)
    }
}
