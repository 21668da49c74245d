/*
 * Serializable request body carrying a purchase ID and a player ID, the latter serialized under
 * the key "player".
 */
package com.solvivo.paymentlinks.network.data.dto.request

import com.solvivo.paymentlinks.network.SerialNameOption
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ConfirmOrderRequestDTO(
    @SerialNameOption(false) val purchaseId: String,
    @SerialNameOption(true) @SerialName("player") val playerId: String,
)
