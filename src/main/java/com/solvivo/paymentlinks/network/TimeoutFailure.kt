package com.solvivo.paymentlinks.network

internal data class TimeoutFailure(
    val request: HttpRequest,
    val message: String,
) : ErrorDescriptor() {
    /**
     * Has no cause field, only the request and a message.
     */
    override fun toString(): String = "Timeout(request=$request, message=$message)"
}
