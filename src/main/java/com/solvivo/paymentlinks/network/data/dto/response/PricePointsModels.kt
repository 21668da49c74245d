package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

/** One price point, delivered to the game as it is. */
@Serializable
data class PricingPointsModel(
    val sku: String,
    val price: Double,
)

/** What the price points share: their currency and the player's country. */
@Serializable
data class PricePointsDataModel(
    val currency: String,
    val country: String,
)
