package com.solvivo.paymentlinks.network.data.dto.response

import kotlinx.serialization.Serializable

/** Where the SDK sends its requests, as the boot response gives them. */
@Serializable
data class PathsDTO(
    val baseUrl: String,
    val wrapperUrl: String? = null,
    val logUrl: String,
    val eventsUrl: String,
    val pricePointsPath: String,
    val getOrderPath: String,
    val cancelPath: String,
)
