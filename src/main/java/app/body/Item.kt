/*
 * Serializable notification entry read from the items array; icon may be null.
 */
package app.body

import kotlinx.serialization.Serializable

@Serializable
data class Item(
    val id: String,
    val title: String,
    val message: String,
    val timestamp: String,
    val type: String,
    val icon: String?
)
