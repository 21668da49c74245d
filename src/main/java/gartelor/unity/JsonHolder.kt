/*
 * Provides one shared Json instance that ignores unknown keys when decoding.
 */
package gartelor.unity

import kotlinx.serialization.json.Json

 internal object JsonHolder {
     val json: Json = Json { ignoreUnknownKeys = true }
 }
