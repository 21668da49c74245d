/*
 * Fetches the account's link status from the Link API and decodes it.
 */
package link.api

import app.network.HttpFetcher
import kotlinx.serialization.json.Json

/** The Link API's status call. */
internal class ApiClient(private val fetcher: HttpFetcher) {
    suspend fun fetchStatus(): Result<LinkState> = runCatching {
        // runCatching turns network and decode failures into a failed Result; it also catches
        // CancellationException.
        fetcher.get("/link-account/status") { JSON.decodeFromString(LinkAvailabilityResponseSerializer, it) }
    }

    private companion object {
        /**
         * Unknown response fields are skipped instead of failing the decode.
         */
        val JSON = Json { ignoreUnknownKeys = true }
    }
}
