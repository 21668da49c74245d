/*
 * Models an order as kotlinx.serialization decodes it, with every field nullable and defaulting to
 * null, so a missing key leaves that property null rather than failing decoding. The file also
 * holds shared string constants and a helper that turns the nullable product list into domain
 * Product objects.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import com.solvivo.paymentlinks.models.Product
import kotlinx.serialization.Serializable

/** An order as the order endpoint (or a deep link) gives it; state is one of the constants below. */
@Serializable
data class OrderResponseDTO(
    val state: String? = null,
    val date: String? = null,
    val sessionId: String? = null,
    val bundleName: String? = null,
    val bundleId: String? = null,
    val bundleSKU: String? = null,
    val products: List<ProductDTO?>? = null,
    val totalSum: Double? = null,
    val totalSumCurrency: String? = null,
    val userId: String? = null,
    val userCountry: String? = null,
    val paymentMethodName: String? = null,
    val orderId: String? = null,
)

internal const val AMOUNT = "amount"
internal const val CHARGE_SUCCEED = "charge_succeed"
internal const val CHARGE_PENDING = "charge_pending"
internal const val CHARGE_FAILED = "charge_failed"
internal const val PAYMENT_PENDING = "payment_pending"
internal const val PAYMENT_CANCELED = "payment_canceled"
internal const val CREATED = "created"

/**
 * Null entries are dropped, and a null list gives an empty list, so callers never see null; for
 * example, [p1, null, p2] yields two Products.
 */
internal fun List<ProductDTO?>?.toProducts(): List<Product> = this?.filterNotNull()?.map { Product(it) } ?: emptyList()

/**
 * Most of these keys equal the DTO's property names, but PURCHASE_ID, NAME, SKU and REASON have no
 * matching property here.
 */
internal const val SUM = "totalSum"
internal const val SUM_CURRENCY = "totalSumCurrency"
internal const val USER_COUNTRY = "userCountry"
internal const val DATE = "date"
internal const val BUNDLE_NAME = "bundleName"
internal const val BUNDLE_ID = "bundleId"
internal const val BUNDLE_SKU = "bundleSKU"
internal const val PURCHASE_ID = "purchaseId"
internal const val NAME = "name"
internal const val SKU = "sku"
internal const val ORDER_ID = "orderId"
internal const val PAYMENT_METHOD = "paymentMethodName"
internal const val REASON = "reason"
internal const val USER_ID = "userId"
internal const val SESSION_ID = "sessionId"
internal const val PRODUCTS = "products"
