/*
 * Error descriptor holding a request, message and exception, printed under the label Parse.
 */
package com.solvivo.paymentlinks.network

internal data class ParseFailure(
    val request: HttpRequest,
    val message: String,
    val cause: Exception,
) : ErrorDescriptor() {
    override fun toString(): String = "Parse(request=$request, message=$message, cause=$cause)"
}
