/*
 * ApiResult variant pairing a request with an IOException cause.
 */
package com.solvivo.paymentlinks.network

import java.io.IOException

internal data class NetworkError(
    @JvmField val request: HttpRequest,
    @JvmField val cause: IOException,
) : ApiResult()
