package com.linkedin.audiencenetwork.core.internal.networking

import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the SDK's Rest.li requests to the LAN API at [baseUrl].
 */
object HttpRequestGenerator {
    /** The API's base URL; a setting, so a host app or test may point it elsewhere. */
    @JvmStatic
    var baseUrl: String = "https://api.linkedin.com/rest"

    /**
     * A JSON body of [jsonFields]; a value that is itself a JSON object or array is embedded as
     * JSON, not as a string.
     */
    fun generate(
        method: HttpRequest.Method,
        path: String,
        restLiHeaders: Map<String, String> = emptyMap(),
        trackingHeader: String? = null,
        acceptHeader: String = "application/json",
        restLiParameters: Map<String, String> = emptyMap(),
        jsonFields: Map<String, String> = emptyMap(),
        liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
        setFrameworkHeaders: Boolean = false,
    ): HttpRequest {
        val query = restLiParameters.entries.joinToString("&", "?") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }
        val headers = restLiHeaders.toMutableMap()
        headers["Accept"] = acceptHeader
        trackingHeader?.let { headers["X-Li-Track"] = it }
        if (setFrameworkHeaders) headers["X-RestLi-Protocol-Version"] = "2.0.0"
        val body = JSONObject()
        jsonFields.forEach { (key, value) ->
            body.put(key, try {
                when {
                    value.startsWith("{") -> JSONObject(value)
                    value.startsWith("[") -> JSONArray(value)
                    else -> value
                }
            } catch (e: Exception) {
                liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug("HttpRequestGenerator", throwable = e)
                value
            })
        }
        return HttpRequest(
            method,
            baseUrl + path + query.takeIf { restLiParameters.isNotEmpty() }.orEmpty(),
            headers,
            HttpRequest.Body("application/json") { body.toString() },
        )
    }
}
