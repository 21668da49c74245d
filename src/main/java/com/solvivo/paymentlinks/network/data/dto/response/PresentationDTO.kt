/*
 * Serializable presentation settings; every field has a default, which decoding uses when that
 * field is missing.
 */
package com.solvivo.paymentlinks.network.data.dto.response

import com.solvivo.paymentlinks.constants.BrowserMode
import kotlinx.serialization.Serializable

@Serializable
data class PresentationDTO(
    val overrideConfig: Boolean = false,
    val browserMode: BrowserMode = BrowserMode.BROWSER_MODE_TWA,
    val useCheckoutWrapper: Boolean = false,
)
