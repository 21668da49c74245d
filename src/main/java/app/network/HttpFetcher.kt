/*
 * Resolves a base URL from the config fetcher, then runs the request through HttpClient's retry
 * loop, with each attempt calling execute with no body and no empty-body fallback. get fixes the
 * method to GET and defaults headers, the response-header callback and the 304 handler.
 */
package app.network

import app.http.HttpMethod
import app.request.ConfigFetcher

internal class HttpFetcher(
    private val client: HttpClient,
    private val configFetcher: ConfigFetcher
) {

    /**
     * Executes an HTTP request with retry support and 304 conditional-GET handling.
     */
    suspend fun <T> fetch(
        path: String,
        method: HttpMethod,
        headers: Map<String, String>,
        onResponse: ((String) -> String?) -> Unit,
        onNotModified: (() -> T)?,
        parser: (String) -> T
    ): T {
        // The base URL is loaded once per fetch, so every retry attempt uses the same URL.
        val baseUrl = configFetcher.load()
        return client.executeWithRetry(path) {
            // Because onEmpty is null, a blank 2xx body throws ResponseParseException. A 304
            // without onNotModified throws IllegalStateException, which the retry loop rethrows
            // without retrying.
            client.execute(
                baseUrl = baseUrl,
                path = path,
                method = method,
                body = null,
                headers = headers,
                onResponse = onResponse,
                onNotModified = onNotModified,
                onEmpty = null,
                parser = parser
            )
        }
    }

    /**
     * Executes a GET request with retry support and 304 conditional-GET handling.
     */

    suspend fun <T> get(
        path: String,
        headers: Map<String, String> = emptyMap(),
        onResponse: ((String) -> String?) -> Unit = {},
        onNotModified: (() -> T)? = null,
        parser: (String) -> T
    ): T = fetch(
        path = path,
        method = HttpMethod.GET,
        headers = headers,
        onResponse = onResponse,
        onNotModified = onNotModified,
        parser = parser
    )
}
