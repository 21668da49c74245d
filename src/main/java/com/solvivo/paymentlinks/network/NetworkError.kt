package com.solvivo.paymentlinks.network

import java.io.IOException

/**
 * Carries no status code, only the request and the IOException.
 */
internal data class NetworkError(
    val request: HttpRequest,
    val cause: IOException,
) : ApiResult()
