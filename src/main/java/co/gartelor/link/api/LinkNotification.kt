/*
 * Holds one notification's fields as plain strings, with timestamp and type left unparsed.
 */
package co.gartelor.link.api

data class LinkNotification(
    val id: String,
    val title: String,
    val message: String,
    val timestamp: String,
    val type: String,
)
