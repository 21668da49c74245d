/*
 * Serializable log entry whose four fields are all required strings.
 */
package gartelor.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class BridgeLogPayload(
    val level: String,
    val tag: String,
    val message: String,
    val timestamp: String,
)
