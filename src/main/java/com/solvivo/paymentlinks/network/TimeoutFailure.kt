/*
 * Error descriptor holding a request and a message, printed under the label Timeout.
 */
package com.solvivo.paymentlinks.network

internal data class TimeoutFailure(
    @JvmField val request: HttpRequest,
    @JvmField val message: String,
) : ErrorDescriptor() {
    override fun toString(): String = "Timeout(request=$request, message=$message)"
}
