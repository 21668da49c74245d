/*
 * Closed set of tracking event kinds, each fixing its event name in type; kinds without data are
 * singletons whose toString gives a short label, and kinds with data are data classes compared by
 * their fields.
 */
package co.gartelor.link.api

@InternalSdkApi
sealed class TrackingEventType(val type: String) {
    object PopupShow : TrackingEventType("link_popup_show") {
        override fun toString(): String = "PopupShow"
    }

    object PopupCtaClick : TrackingEventType("link_popup_cta_click") {
        override fun toString(): String = "PopupCtaClick"
    }

    object PopupDismiss : TrackingEventType("link_popup_dismiss") {
        override fun toString(): String = "PopupDismiss"
    }

    /**
     * Two PromoClick values with equal state are equal, while a different state gives a distinct
     * value that still carries the same type string.
     */
    data class PromoClick(val state: PromoState) : TrackingEventType("link_promo_click")
    data class PromoLoad(val state: String) : TrackingEventType("link_promo_load")
    data class NotificationsReceive(val notificationIds: List<String>) :
        TrackingEventType("link_notifications_receive")

    data class NotificationsShow(val notificationIds: List<String>) :
        TrackingEventType("link_notifications_show")

    data class NotificationClick(val notificationId: String) :
        TrackingEventType("link_notification_click")
}
