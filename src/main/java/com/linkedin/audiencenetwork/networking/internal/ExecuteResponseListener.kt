package com.linkedin.audiencenetwork.networking.internal

import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener

/**
 * Shows each response (a failure as a response with its status code) to the interceptors that
 * intercept [request], then hands it to [listener].
 */
internal class ExecuteResponseListener<T>(
    private val interceptors: List<HttpInterceptor>,
    private val request: HttpRequest,
    private val listener: HttpResponseListener<T>,
) : HttpResponseListener<T> {
    private fun intercept(response: HttpResponse<T>) =
        interceptors.filter { it.shouldIntercept(request) }.forEach { it.intercept(response) }

    override fun onSuccess(response: HttpResponse<T>) {
        intercept(response)
        listener.onSuccess(response)
    }

    override fun onFailure(errorString: String, responseCode: Int) {
        intercept(HttpResponse<T>(responseCode, null, null))
        listener.onFailure(errorString, responseCode)
    }
}
