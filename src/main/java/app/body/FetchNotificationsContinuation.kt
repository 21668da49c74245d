/*
 * Builds and runs one GET of the link-account notifications endpoint for a NotificationPoller. It
 * adds optional since and limit query parameters and sends the poller's stored ETag as
 * If-None-Match. The response's ETag header is written back to the poller, and a not-modified
 * reply returns null.
 */
package app.body

import java.net.URLEncoder

internal class FetchNotificationsContinuation(
    private val since: String?,
    private val owner: NotificationPoller,
    private val limit: Int?,
) : suspend () -> NotificationsResponse? {

    override suspend fun invoke(): NotificationsResponse? {
        // Only since is URL-encoded, so since "a b" with limit 20 gives the query
        // ?since=a+b&limit=20; with neither value the query is empty.
        val encodedSince = if (since != null) URLEncoder.encode(since, "UTF-8") else null
        val params = buildList {
            if (encodedSince != null) {
                add("since=$encodedSince")
            }
            if (limit != null) {
                add("limit=$limit")
            }
        }
        val query = if (params.isNotEmpty()) "?" + params.joinToString("&") else ""
        val path = "/link-account/notifications" + query
        val eTag = owner.eTag
        val headers = eTag?.let { mapOf("If-None-Match" to it) } ?: emptyMap()
        return owner.api.get(
            path,
            headers,
            onResponse = SetEtagFromHeadersLambda(owner),
            onNotModified = NullResultLambda,
            parser = NotificationsJsonDecoder,
        )
    }
}
