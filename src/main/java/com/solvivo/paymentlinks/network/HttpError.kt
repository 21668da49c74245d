package com.solvivo.paymentlinks.network

/** HTTP error response together with the original [request]. */
internal data class HttpError(
    @JvmField val code: Int,
    @JvmField val body: String,
    @JvmField val request: HttpRequest,
) : ApiResult()
