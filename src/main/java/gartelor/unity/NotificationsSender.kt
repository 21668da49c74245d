/*
 * Maps each LinkNotification into the bridge response model, encodes the list with
 * JsonHolder.json, and sends it to Unity's OnNotifications on GartelorLink.
 */
package gartelor.unity

import co.gartelor.link.api.LinkNotification
import com.unity3d.player.UnityPlayer
import kotlinx.serialization.encodeToString

internal object NotificationsSender : (List<LinkNotification>) -> Unit {
    override fun invoke(notifications: List<LinkNotification>) {
        // Fields go by position, so their order must match BridgeNotificationResponse's
        // parameters; an empty list still sends an empty response.
        val response = BridgeNotificationsResponse(
            notifications = notifications.map { notification ->
                BridgeNotificationResponse(
                    notification.id,
                    notification.title,
                    notification.message,
                    notification.timestamp,
                    notification.type,
                )
            },
        )
        // A payload that fails to serialize is not sent
        runCatching { JsonHolder.json.encodeToString(response) }
            .onSuccess { UnityPlayer.UnitySendMessage("GartelorLink", "OnNotifications", it) }
    }
}
