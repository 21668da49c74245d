/*
 * Response model that pairs order-validation data with connection data.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so a payload missing either fails decoding.
 */
@Serializable
data class NetworkDTO(
    val orderValidation : OrderValidationDTO,
    val connection : ConnectionDTO
)
