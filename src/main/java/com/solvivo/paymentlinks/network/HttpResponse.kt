/*
 * Plain holder for an HTTP status code and its response body.
 */
package com.solvivo.paymentlinks.network

internal data class HttpResponse(
    val code: Int,
    val body: String,
)
