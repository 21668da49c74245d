package gartelor.unity

import co.gartelor.link.api.GartelorLink

/**
 * Holds no state; each call asks GartelorLink to fetch notifications.
 */
internal class FetchNotificationsLambda {
    suspend operator fun invoke() {
        GartelorLink.fetchNotifications()
    }
}
