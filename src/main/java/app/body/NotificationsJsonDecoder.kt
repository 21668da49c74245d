/*
 * Parses a response body string into NotificationsResponse with the shared HttpClient.JSON
 * configuration; malformed JSON throws.
 */
package app.body

import app.network.HttpClient

object NotificationsJsonDecoder : (String) -> NotificationsResponse {

    override fun invoke(it: String): NotificationsResponse {
        return HttpClient.JSON.decodeFromString(NotificationsResponse.serializer(), it)
    }
}
