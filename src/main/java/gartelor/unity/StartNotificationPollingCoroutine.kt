/*
 * Suspending wrapper that starts notification polling by calling
 * GartelorLink.startNotificationPolling.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink

 internal suspend fun startNotificationPollingCoroutine() {
     GartelorLink.startNotificationPolling()
 }
