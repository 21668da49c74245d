/*
 * Shared Json instance that ignores unknown keys when decoding instead of failing.
 */
package tracking

import kotlinx.serialization.json.Json

internal object TrackingJson {
    val json: Json = Json {
        ignoreUnknownKeys = true
    }
}
