/*
 * Suspending wrapper that stops notification polling by calling
 * GartelorLink.stopNotificationPolling.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink

 internal suspend fun stopNotificationPollingCoroutine() {
     GartelorLink.stopNotificationPolling()
 }
