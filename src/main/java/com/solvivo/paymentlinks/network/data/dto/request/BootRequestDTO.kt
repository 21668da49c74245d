/*
 * Carries device, app and SDK details as one serializable request body; only environment and
 * packageName may be null.
 */
package com.solvivo.paymentlinks.network.data.dto.request

import kotlinx.serialization.Serializable

/**
 * Property names become the serialized keys, so renaming one changes the payload.
 */
@Serializable
internal data class BootRequestDTO(
    val environment: String?,
    val language: String,
    val customerId: String,
    val deviceId: String,
    val screen: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val packageName: String?,
    val sdkV: String,
    val sdkType: String,
    val platform: String,
    val apiLevel: String
)
