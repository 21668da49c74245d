/*
 * Pairs the status value of a deeplink with the order parsed from that same deeplink, so both
 * travel together.
 */
package com.solvivo.paymentlinks.plugins

import com.solvivo.paymentlinks.models.OrderResponseModel
import kotlinx.serialization.Serializable

@Serializable
data class DeeplinkOrderResponse(
    val status: String,
    val orderResponseModel: OrderResponseModel
)
