package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.TrackingEventType

/**
 * The promo state is passed through unchanged, and track may be called more than once.
 */
internal class PromoLoadTracker(private val state: String) {
    suspend fun track() {
        GartelorLink.trackEvent(TrackingEventType.PromoLoad(state))
    }
}
