/*
 * Suspending wrapper that starts linking for a placement type through GartelorLink.startLinking
 * with the given context.
 */
package gartelor.unity

import android.content.Context

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.PlacementType

 internal suspend fun startLinkingCoroutine(context: Context, type: PlacementType) {
     GartelorLink.startLinking(context, type)
 }
