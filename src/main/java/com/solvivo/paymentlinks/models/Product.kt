/*
 * Serializable product record holding name, SKU and quantity, buildable straight from a network
 * DTO.
 */
package com.solvivo.paymentlinks.models

import com.solvivo.paymentlinks.network.data.dto.response.ProductDTO

import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val name: String,
    val sku: String,
    val quantity: String
) {
    /**
     * Copies the DTO's amount field into quantity.
     */
    constructor(productDTO: ProductDTO) : this(
        productDTO.name,
        productDTO.sku,
        productDTO.amount
    )
}
