/*
 * Serializable response metadata holding a nextCursor value that may be null.
 */
package app.body

import kotlinx.serialization.Serializable

@Serializable
data class Meta(val nextCursor: String?)
