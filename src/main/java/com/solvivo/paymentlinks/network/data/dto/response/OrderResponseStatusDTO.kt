/*
 * Pairs a required state with its order; neither field has a default.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
internal data class OrderResponseStatusDTO(
    val state: String,
    val orderResponseDto: OrderResponseDTO,
)
