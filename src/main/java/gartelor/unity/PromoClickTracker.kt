/*
 * Suspending track sends a promo click event with the PromoState instance captured at
 * construction, on every call.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.PromoState
import co.gartelor.link.api.TrackingEventType

internal class PromoClickTracker(private val promoState: PromoState) {
    suspend fun track() {
        GartelorLink.trackEvent(TrackingEventType.PromoClick(promoState))
    }
}
