/*
 * Serializable response holding string lists for purchaseId and parsedUrl; an absent key decodes
 * as an empty list.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class ValidationsDTO(
    val purchaseId: List<String> = emptyList(),
    val parsedUrl: List<String> = emptyList(),
) {
    /**
     * Each list prints through List.toString, so an empty one shows as [].
     */
    override fun toString(): String = buildString {
        append("ValidationsDTO(purchaseId=")
        append(purchaseId)
        append(", parsedUrl=")
        append(parsedUrl)
        append(')')
    }
}
