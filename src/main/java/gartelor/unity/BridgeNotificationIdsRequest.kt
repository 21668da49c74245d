/*
 * Serializable request body holding a list of notification ID strings.
 */
package gartelor.unity

import kotlinx.serialization.Serializable

 @Serializable
 internal data class BridgeNotificationIdsRequest(
     val notificationIds: List<String>,
 )
