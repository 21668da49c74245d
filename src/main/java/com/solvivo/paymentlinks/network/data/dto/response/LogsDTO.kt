/*
 * Serializable holder of one severity string, which defaults to "none" when missing from the
 * input.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class LogsDTO(
    val severity: String = "none"
)
