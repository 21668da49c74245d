package com.solvivo.paymentlinks.network

/** Response body could not be parsed into intended model. */
internal data class ParseError(
    val message: String,
    val request: HttpRequest,
    val cause: Exception,
) : ApiResult()
