/*
 * Serializable boot response holding paths, settings and validations as three required nested
 * objects.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class BootResponseDTO(
    val paths: PathsDTO,
    val settings: SettingsDTO,
    val validations: ValidationsDTO,
)
