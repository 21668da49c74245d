/*
 * Serializable settings response grouping presentation, network and logs sections, each required
 * when decoding.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class SettingsDTO(
    val presentation: PresentationDTO,
    val network: NetworkDTO,
    val logs: LogsDTO,
)
