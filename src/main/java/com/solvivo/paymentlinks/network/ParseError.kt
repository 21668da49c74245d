package com.solvivo.paymentlinks.network

/** Response body could not be parsed into intended model. */
internal data class ParseError(
    @JvmField val message: String,
    @JvmField val request: HttpRequest,
    @JvmField val cause: Exception,
) : ApiResult()
