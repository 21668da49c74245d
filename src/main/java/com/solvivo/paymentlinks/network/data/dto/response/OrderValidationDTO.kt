/*
 * Holds three integer settings, each of which takes its default whenever decoded JSON omits its
 * key.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class OrderValidationDTO(
    val timeout: Int = 90000,
    val rate: Int = 400,
    val retry: Int = 6,
)
