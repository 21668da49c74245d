/*
 * Serializable customer identity whose id and email can both be reassigned after construction.
 */
package com.solvivo.paymentlinks.models

import kotlinx.serialization.Serializable

@Serializable
internal data class CustomerModel(
    var id: String,
    var email: String
)
