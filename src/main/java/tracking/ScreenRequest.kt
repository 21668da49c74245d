/*
 * Defines the event names and JSON payloads that in-app screens and link flows report. Each screen
 * event is a singleton whose properties default to an empty JSON object. Only the
 * notifications-received payload carries data.
 */
package tracking

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import linking.JsonStringArrayBuilder

/** An event that an in-app screen sends when it opens or closes. */
internal interface ScreenRequest {
    val eventName: String
    /**
     * The default is an empty object, so the screen events, which override only eventName, send no
     * properties.
     */
    fun properties(): JsonObject = JsonObject(emptyMap())
}

internal object RewardHubOpenEvent : ScreenRequest { override val eventName = "link_reward_hub_open" }
internal object RewardHubCloseEvent : ScreenRequest { override val eventName = "link_reward_hub_close" }
internal object OfferOpenEvent : ScreenRequest { override val eventName = "link_offer_open" }
internal object OfferCloseEvent : ScreenRequest { override val eventName = "link_offer_close" }

/** Payload of link_browser_opened. */
internal object BrowserPayloads { val properties = JsonObject(emptyMap()) }

/** Payload of link_completed. */
internal object CompletionPayloads { val properties = JsonObject(emptyMap()) }

/** Payload of link_notifications_receive. */
internal class NotificationsReceivedEvent(notificationIds: List<String>) {
    /**
     * Built once, when the event is constructed, with the given ids placed as a JSON array under
     * the notification_ids key.
     */
    val properties = buildJsonObject { putJsonArray("notification_ids", JsonStringArrayBuilder(notificationIds)) }
}
