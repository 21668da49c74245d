/*
 * Serializable error payload that pairs a code string with a readable message.
 */
package gartelor.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class BridgeErrorResponse(
    val code: String,
    val message: String
)
