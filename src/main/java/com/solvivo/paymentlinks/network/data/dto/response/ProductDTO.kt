/*
 * Serializable response record for one product, holding name, sku and amount, with amount kept as
 * a string.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class ProductDTO(
    val name: String,
    val sku: String,
    val amount: String,
) {
    /**
     * Appends the fields in declaration order into one builder.
     */
    override fun toString(): String = buildString {
        append("ProductDTO(name=")
        append(name)
        append(", sku=")
        append(sku)
        append(", amount=")
        append(amount)
        append(')')
    }
}
