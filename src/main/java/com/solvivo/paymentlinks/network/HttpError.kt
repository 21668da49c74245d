package com.solvivo.paymentlinks.network

/** HTTP error response together with the original [request]. */
internal data class HttpError(
    val code: Int,
    val body: String,
    val request: HttpRequest,
) : ApiResult()
