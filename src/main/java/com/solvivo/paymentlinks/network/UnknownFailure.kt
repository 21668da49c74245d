/*
 * Error descriptor holding a request, a message and a nullable cause, printed under the label
 * Unknown.
 */
package com.solvivo.paymentlinks.network

internal data class UnknownFailure(
    val request: HttpRequest,
    val message: String,
    val cause: Throwable?,
) : ErrorDescriptor() {
    override fun toString(): String = "Unknown(request=$request, message=$message, cause=$cause)"
}
