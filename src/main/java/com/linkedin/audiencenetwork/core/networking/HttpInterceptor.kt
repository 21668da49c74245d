package com.linkedin.audiencenetwork.core.networking

/**
 * Looks at a request before it is sent (and may stop it) and at its response.
 */
interface HttpInterceptor {
    fun shouldIntercept(httpRequest: HttpRequest): Boolean

    fun intercept(httpRequest: HttpRequest): HttpInterceptResult

    fun <T> intercept(httpResponse: HttpResponse<T>)
}

/** Whether the request may [proceed], and why not. */
data class HttpInterceptResult(val proceed: Boolean, val message: String?)
