/*
 * Serializable pair of a checkout public key and environment name, both required with no defaults.
 */
package com.solvivo.paymentlinks.models

import kotlinx.serialization.Serializable

@Serializable
data class ConfigModel(val checkoutPublicKey: String, val environment: String) {

}
