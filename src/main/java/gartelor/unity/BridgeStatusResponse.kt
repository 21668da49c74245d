/*
 * Carries the status string that StatusChangedSender maps from each Status subtype.
 */
package gartelor.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class BridgeStatusResponse(
    val status: String,
)
