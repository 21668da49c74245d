package com.linkedin.audiencenetwork.core.networking

/**
 * A server's answer, its body parsed into the type the caller asked for.
 */
data class HttpResponse<T>(
    val responseCode: Int,
    val responseHeaders: Map<String, String>?,
    val responseData: T?,
) {
    val statusCode: Int get() = responseCode
    val body: T? get() = responseData
}

/**
 * Receives the outcome of a request; [responseCode] is -1 when the server gave no answer.
 */
interface HttpResponseListener<T> {
    fun onSuccess(response: HttpResponse<T>)

    fun onFailure(errorString: String, responseCode: Int = -1)
}
