/*
 * Serializable top-level notifications payload made of the item list and its metadata.
 */
package app.body

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsResponse(
    val items: List<Item>,
    val meta: Meta
)
