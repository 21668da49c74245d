/*
 * Holds a list of notification IDs and, when invoked with no arguments, passes it to
 * GartelorLink.onNotifications.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink

 internal class NotificationsInvoker(
     private val notificationIds: List<String>,
 ) : () -> Unit {
     override fun invoke() {
         GartelorLink.onNotifications.invoke(notificationIds)
     }
 }
