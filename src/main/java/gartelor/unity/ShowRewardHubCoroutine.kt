/*
 * Suspending wrapper that opens the reward hub through GartelorLink.showRewardHub with the given
 * context.
 */
package gartelor.unity

import android.content.Context

import co.gartelor.link.api.GartelorLink

 internal suspend fun showRewardHubCoroutine(context: Context) {
     GartelorLink.showRewardHub(context)
 }
