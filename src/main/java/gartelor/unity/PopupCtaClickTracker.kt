/*
 * Suspending track sends a fixed popup CTA click event with no payload.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.TrackingEventType

internal class PopupCtaClickTracker {
    suspend fun track() {
        GartelorLink.trackEvent(TrackingEventType.PopupCtaClick)
    }
}
