/*
 * Serializable wrapper that nests a list of notification records under the notifications property.
 */
package gartelor.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class BridgeNotificationsResponse(
    val notifications: List<BridgeNotificationResponse>
)
