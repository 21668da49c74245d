/*
 * Adapts an HttpRequest into a Volley Request whose result is an HttpResponse<T>. Volley hands the
 * raw response to parseNetworkResponse, which decodes the body according to responseClass and
 * wraps it with the status code and headers. deliverResponse and deliverError then forward the
 * outcome to the listener on a new coroutine in ioCoroutineContext. Body, content type and headers
 * are read from the wrapped request each time Volley asks for them.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import java.io.ByteArrayInputStream
import java.nio.charset.Charset
import kotlin.coroutines.CoroutineContext
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * VolleyHttpRequest is the internal implementation class that Volley uses to actually parse and make HTTP requests
 *
 * @param T: Type for parsing responses from success
 */
internal class VolleyHttpRequest<T>(
    private val request: HttpRequest,
    private val listener: HttpResponseListener<T>,
    private val responseClass: Class<T>,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler?,
    private val logger: Logger?,
    private val gson: Gson,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    telemetryService: TelemetryService,
) : Request<HttpResponse<T>>(
    request.method.ordinal,
    request.url,
    { }
) {
    init {
        // Only requests that opt in get VolleyRetryPolicy and retries of connection and server
        // errors; the rest keep the retry policy that Volley's Request sets up.
        if (request.shouldRetryRequest) {
            retryPolicy =
                VolleyRetryPolicy(
                    telemetryService = telemetryService
                )
            setShouldRetryConnectionErrors(true)
            setShouldRetryServerErrors(true)
        }
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<HttpResponse<T>> {
        return try {
            val res = response?.let {
                logger?.debug(TAG, { "parseNetworkResponse() called; response: ${it.data}" })
                // The result may be null, for example for an empty JSON body or when the decoded
                // value is not a T.
                val parsedResponse = parseNetworkResponse(it, responseClass)
                Response.success(
                    /* result = */ HttpResponse(
                        responseCode = it.statusCode,
                        responseHeaders = it.headers,
                        responseData = parsedResponse
                    ),
                    /* cacheEntry = */ HttpHeaderParser.parseCacheHeaders(it)
                )
            }

            res ?: Response.error(ParseError(response))
        } catch (e: Exception) {
            liUncaughtExceptionHandler?.reportNonFatalAndThrowInDebug(
                tag = TAG,
                throwable = e
            )
            Response.error(ParseError(e))
        }
    }

    override fun deliverResponse(response: HttpResponse<T>) {
        // Each delivery launches its own scope, so the listener runs in ioCoroutineContext rather
        // than on the thread Volley delivers on.
        CoroutineScope(ioCoroutineContext).launch {
            listener.onSuccess(response = response)
        }
    }

    /**
     * Converts the raw response body into the requested response type
     */
    @Throws(JSONException::class)
    private fun parseNetworkResponse(
        response: NetworkResponse,
        responseClass: Class<T>
    ): T? {
        // The first matching branch wins. isInstance("") also matches supertypes of String, so
        // responseClass = Any::class.java decodes as text.
        return when {
            // Text response
            responseClass.isInstance("") -> {
                logger?.debug(TAG, { "Parsing response as String" })
                String(response.data, Charsets.UTF_8)
            }
            // JSON
            responseClass.isInstance(JSONObject()) -> {
                logger?.debug(TAG, { "Parsing response as JSONObject" })
                val json = String(response.data, Charsets.UTF_8)
                // An empty body yields null instead of a JSONException, while malformed text still
                // throws to the caller.
                if (json.isNotEmpty()) JSONObject(json) else null
            }
            // DataModels
            DataModel::class.java.isAssignableFrom(responseClass) -> {
                logger?.debug(TAG, { "Parsing response as ${responseClass.simpleName}} data model" })
                gson.fromJson(String(response.data, Charsets.UTF_8), responseClass)
            }
            // ByteArray
            ByteArray::class.java.isAssignableFrom(responseClass) -> {
                logger?.debug(TAG, { "Parsing response as ByteArray" })
                response.data
            }
            else -> {
                logger?.debug(TAG, { "Parsing response as ByteArrayInputStream" })
                // This is the fallback for any other class. The cast below then gives null when
                // the stream is not a T, for example when responseClass is Integer.
                ByteArrayInputStream(response.data)
            }
        }
                as? T
    }

    override fun deliverError(error: VolleyError?) {
        CoroutineScope(ioCoroutineContext).launch {
            error?.let {
                // statusCode is null when there was no HTTP response, such as on a timeout, and
                // then the one-argument onFailure is used.
                val responseCode = error.networkResponse?.statusCode
                val errorString = error.stackTraceToString()
                responseCode?.run {
                    listener.onFailure(
                        errorString = errorString,
                        responseCode = responseCode
                    )
                } ?: listener.onFailure(errorString = errorString)
            }
        }
    }

    override fun getBody(): ByteArray {
        // contentBlock is invoked on every call. A missing body or block sends zero bytes, and the
        // text is encoded with the platform default charset.
        return ((request.body?.contentBlock?.invoke()) ?: "")
            .toByteArray(Charset.defaultCharset())
    }

    override fun getBodyContentType(): String {
        // Falls back to Volley's default content type when the request has no body or no content
        // type.
        return request.body?.contentType ?: super.getBodyContentType()
    }

    override fun getHeaders(): MutableMap<String, String> {
        // The request's own map is returned, so Volley and the request share it.
        return request.headers
    }

    companion object {
        private const val TAG = "VolleyHttpRequest"
    }
}
