/*
 * Bridges the SDK's HttpRequest model and HttpURLConnection. addFieldsInRequest sets the method,
 * headers and body, so it must run before the response is read. handleNetworkResponse then sends
 * non-2xx codes to onFailure and parses 2xx bodies by the requested class.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import org.json.JSONObject

/**
 * Writes an [HttpRequest] into an [HttpURLConnection] and reads its response.
 */
internal object HttpURLConnectionHelper {
    fun addFieldsInRequest(urlConnection: HttpURLConnection, request: HttpRequest) {
        urlConnection.requestMethod = request.method.name
        request.headers.forEach { (name, value) -> urlConnection.setRequestProperty(name, value) }
        request.body?.let { body ->
            urlConnection.setRequestProperty("Content-Type", body.contentType)
            urlConnection.doOutput = true
            // doOutput must be set before the output stream is opened. The block's text is written
            // as UTF-8 bytes, and use closes the stream afterwards.
            urlConnection.outputStream.use { it.write(body.contentBlock().toByteArray()) }
        }
    }

    /** Parses the body as the Volley service does: String, JSONObject, DataModel, ByteArray or a stream. */
    @Suppress("UNCHECKED_CAST")
    fun <T> handleNetworkResponse(
        urlConnection: HttpURLConnection,
        responseClass: Class<T>,
        listener: HttpResponseListener<T>,
        gson: Gson,
        logger: Logger,
    ) {
        val responseCode = urlConnection.responseCode
        logger.debug("HttpURLConnectionHelper", { "handleNetworkResponse(): $responseCode" })
        // Only 200 to 299 count as success. For example, a 404 reports "HTTP 404: " followed by
        // the error body, or by an empty string when there is no error stream.
        if (responseCode !in 200..299) {
            val error = urlConnection.errorStream?.use { String(it.readBytes()) } ?: ""
            listener.onFailure("HTTP $responseCode: $error", responseCode)
            return
        }
        val data = urlConnection.inputStream.use { it.readBytes() }
        val text = String(data)
        // The checks run in order: String, then JSONObject (an empty body gives null), then a
        // DataModel subtype parsed by Gson, then ByteArray. Any other class gets a stream over the
        // bytes already read.
        val parsed: Any? = when {
            responseClass.isInstance("") -> text
            responseClass.isInstance(JSONObject()) -> if (text.isNotEmpty()) JSONObject(text) else null
            DataModel::class.java.isAssignableFrom(responseClass) -> gson.fromJson(text, responseClass)
            ByteArray::class.java.isAssignableFrom(responseClass) -> data
            else -> ByteArrayInputStream(data)
        }
        // The status line has a null key in headerFields and is dropped; repeated headers are
        // joined with commas.
        val headers = urlConnection.headerFields.filterKeys { it != null }.mapValues { it.value.joinToString(",") }
        listener.onSuccess(HttpResponse(responseCode, headers, parsed as T?))
    }
}
