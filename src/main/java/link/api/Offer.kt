/*
 * Serializable offer with a numeric id and a token string.
 */
package link.api

import kotlinx.serialization.Serializable

@Serializable
data class Offer(
    val id: Long,
    val token: String,
)
