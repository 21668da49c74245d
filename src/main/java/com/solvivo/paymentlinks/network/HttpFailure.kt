/*
 * Error descriptor holding a request with its HTTP status code and response body.
 */
package com.solvivo.paymentlinks.network

internal data class HttpFailure(
    @JvmField val request: HttpRequest,
    @JvmField val code: Int,
    @JvmField val body: String,
) : ErrorDescriptor() {
    override fun toString(): String = "Http(request=$request, code=$code, body=$body)"
}
