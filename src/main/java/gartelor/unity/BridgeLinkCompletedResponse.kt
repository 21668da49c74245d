/*
 * Wraps the linkedAt string so LinkCompletedSender can encode it as JSON.
 */
package gartelor.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class BridgeLinkCompletedResponse(
    val linkedAt: String,
)
