/*
 * Holds a serializable order record built from an OrderResponseDTO, with every missing DTO field
 * replaced by an empty string or zero so that no property is null. The two secondary constructors
 * fill the same fields and differ only in where the session token comes from.
 */
package com.solvivo.paymentlinks.models

import com.solvivo.paymentlinks.network.data.dto.response.OrderResponseDTO
import com.solvivo.paymentlinks.network.data.dto.response.toProducts
import kotlinx.serialization.Serializable

/**
 * Only the primary-constructor properties are serialized, so the DTO-based constructors serve only
 * to fill them in.
 */
@Serializable
data class OrderResponseModel(
    val date: Long,
    val sessionToken: String,
    val offerName: String,
    val offerSku: String,
    val items: List<Product>,
    val price: Int,
    val currency: String,
    val customerId: String,
    val customerCountry: String,
    val paymentMethodName: String,
    val orderId: String,
    val purchaseId: String,
) {
    /**
     * A null sessionId gives an empty sessionToken here, and a blank one is kept as it is.
     */
    constructor(orderResponseDTO: OrderResponseDTO, purchaseId: String?) : this(
        date = orderResponseDTO.date?.toLong() ?: 0,
        sessionToken = orderResponseDTO.sessionId ?: "",
        offerName = orderResponseDTO.bundleName ?: "",
        offerSku = orderResponseDTO.bundleSKU ?: "",
        items = orderResponseDTO.products.toProducts(),
        price = orderResponseDTO.totalSum?.toInt() ?: 0,
        currency = orderResponseDTO.totalSumCurrency ?: "",
        customerId = orderResponseDTO.userId ?: "",
        customerCountry = orderResponseDTO.userCountry ?: "",
        paymentMethodName = orderResponseDTO.paymentMethodName ?: "",
        orderId = orderResponseDTO.orderId ?: "",
        purchaseId = purchaseId ?: ""
    )

    /**
     * The DTO's sessionId is used only if it is non-null and not blank; for example, a sessionId
     * of "  " with a sessionToken of "abc" yields "abc".
     */
    constructor(orderResponseDTO: OrderResponseDTO, purchaseId: String?, sessionToken: String) : this(
        date = orderResponseDTO.date?.toLong() ?: 0,
        sessionToken = orderResponseDTO.sessionId?.takeIf { it.isNotBlank() } ?: sessionToken,
        offerName = orderResponseDTO.bundleName ?: "",
        offerSku = orderResponseDTO.bundleSKU ?: "",
        items = orderResponseDTO.products.toProducts(),
        price = orderResponseDTO.totalSum?.toInt() ?: 0,
        currency = orderResponseDTO.totalSumCurrency ?: "",
        customerId = orderResponseDTO.userId ?: "",
        customerCountry = orderResponseDTO.userCountry ?: "",
        paymentMethodName = orderResponseDTO.paymentMethodName ?: "",
        orderId = orderResponseDTO.orderId ?: "",
        purchaseId = purchaseId ?: ""
    )
}
