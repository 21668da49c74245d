/*
 * Serializable pair of timeouts, each defaulting to 30000 when missing from the input.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class ConnectionDTO(
	val requestTimeout: Int = 30000,
	val responseTimeout: Int = 30000,
)
