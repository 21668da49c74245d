/*
 * Serializable cancel reply whose two fields default to null when missing from the input.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class CancelSessionResponseDTO(
	val isOrderCancelled: Boolean? = null,
	val message: String? = null
)
