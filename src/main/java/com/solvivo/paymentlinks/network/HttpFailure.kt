package com.solvivo.paymentlinks.network

internal data class HttpFailure(
    val request: HttpRequest,
    val code: Int,
    val body: String,
) : ErrorDescriptor() {
    /**
     * The short label "Http" replaces the class name when this is printed.
     */
    override fun toString(): String = "Http(request=$request, code=$code, body=$body)"
}
