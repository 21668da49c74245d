/*
 * Pairs pricing points with their data; neither field has a default, so decoding requires both.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class PricePointsDTO(
    val pricingPoints: List<PricingPointsModel>,
    val pricingPointData: PricePointsDataModel
)
