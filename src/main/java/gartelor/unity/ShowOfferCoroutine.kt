/*
 * Suspending wrapper that opens the offer screen through GartelorLink.showOffer with the given
 * context.
 */
package gartelor.unity

import android.content.Context

import co.gartelor.link.api.GartelorLink

 internal suspend fun showOfferCoroutine(context: Context) {
     GartelorLink.showOffer(context)
 }
