/*
 * Serializable record of one notification, whose five fields, timestamp and type included, are all
 * strings.
 */
package gartelor.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class BridgeNotificationResponse(
    val id: String,
    val title: String,
    val message: String,
    val timestamp: String,
    val type: String,
)
