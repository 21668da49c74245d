package app.network

import app.http.ApiError
import app.http.ApiErrors
import app.http.ApiResponse
import app.http.HttpMethod
import app.http.ResponseParseException
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.debug
import co.gartelor.link.api.error
import co.gartelor.link.api.verbose
import co.gartelor.link.api.warning
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

internal class HttpClient(
    private val defaultHeaders: Map<String, String>,
    private val logger: GartelorLogger
) {
    /**
     * Executes an HTTP request.
     *
     * @param body Request body (JSON string)
     * @param headers Additional headers for this request
     * @param onResponse Called on a 2xx or 304 response with a lookup for the response headers.
     * @param onEmpty Optional fallback for a 2xx response with a blank body. The value must match
     * [T]. If omitted, a 2xx response with an empty body is treated as a parse failure.
     * @param onNotModified Optional handler for HTTP 304 (Not Modified) responses, returning the cached [T].
     * @param parser Parses a 2xx JSON response body into [T]. Failures are surfaced as
     * [ResponseParseException]; non-2xx responses are thrown as errors built by [ApiErrors].
     */
    fun <T> execute(
        baseUrl: String,
        path: String,
        method: HttpMethod,
        body: String?,
        headers: Map<String, String>,
        onResponse: ((String) -> String?) -> Unit,
        onNotModified: (() -> T)?,
        onEmpty: (() -> T)?,
        parser: (body: String) -> T
    ): T {
        var connection: HttpURLConnection? = null

        try {
            logger.debug(TAG, "\u2192 ${method.value} $path")
            logRequest(headers, body)

            connection = openConnection(
                baseUrl,
                path,
                method,
                body,
                headers
            )

            when (val responseCode = connection.responseCode) {
                in HttpURLConnection.HTTP_OK..MAX_HTTP_OK -> {
                    val responseBody =
                        connection.inputStream.bufferedReader().use {
                            it.readText()
                        }

                    logResponse(
                        responseCode,
                        responseBody
                    )
                    // Headers are handed over before the blank and parse checks, so the caller
                    // gets them even when those checks throw.
                    onResponse(connection::getHeaderField)
                    if (responseBody.isBlank()) {
                        if (onEmpty == null) {
                            throw ResponseParseException(responseCode, path, IllegalStateException("Empty response body"))
                        }
                        // A whitespace-only body counts as blank, and onEmpty's value is returned
                        // without calling parser.
                        return onEmpty()
                    }

                    // Any Throwable from parser is wrapped together with the status code and path.
                    return runCatching {
                        parser(responseBody)
                    }.getOrElse { error ->
                        logger.error(TAG, "Failed to parse [$responseCode] response for $path: ${error.message}")

                        throw ResponseParseException(responseCode, path, error)
                    }
                }

                HttpURLConnection.HTTP_NOT_MODIFIED -> {
                    logger.debug(TAG, "\u2190 [304] Not Modified")
                    // This check comes before onResponse, so an unexpected 304 delivers no
                    // headers. The IllegalStateException is not retried.
                    if (onNotModified == null) {
                        throw IllegalStateException("Unexpected 304 response")
                    }
                    onResponse(connection::getHeaderField)
                    return onNotModified()
                }

                else -> {
                    // Only integer seconds are read. An HTTP-date or a missing header gives null.
                    val retryAfterSeconds = connection.getHeaderField("Retry-After")?.toIntOrNull()
                    // errorStream is null when there is no error body. That becomes "", which then
                    // decodes to a null apiResponse.
                    val errorBody = connection.errorStream?.bufferedReader().use {
                        it?.readText()
                    }.orEmpty()
                    logErrorResponse(responseCode, errorBody)

                    // A body that is not an ApiResponse still produces an error for the status
                    // code.
                    val apiResponse = runCatching {
                        JSON.decodeFromString(ApiResponse.serializer(), errorBody)
                    }.getOrNull()

                    throw ApiErrors.createError(responseCode, retryAfterSeconds, apiResponse)
                }
            }
        } catch (e: ResponseParseException) {
            // Caught first so a parse failure never reaches the IOException branch and its
            // network-error log.
            throw e
        } catch (e: IOException) {
            logger.error(TAG, "Network error: ${e.message}")
            throw e
        } finally {
            // Runs on every path, including the returns inside the when.
            connection?.disconnect()
        }
    }

    /**
     * Executes an HTTP request with automatic retry on transient failures.
     *
     * Retries are scheduled for retryable [ApiError]s (honouring their `Retry-After` value) and for
     * timeouts, connection failures and unknown hosts.
     *
     * Retry schedule: immediate, then 1s, 2s, 4s, 8s with jitter (max 5 total attempts).
     */
    suspend fun <T> executeWithRetry(
        path: String,
        attempt: suspend (Int) -> T
    ): T {
        // Only reached without an error if no attempt ran
        var lastError: Exception? = null

        // Runs MAX_RETRY_ATTEMPTS + 1 = 5 attempts, with the index passed in. After the last one
        // the error is rethrown instead of waiting.
        for (i in 0..MAX_RETRY_ATTEMPTS) {
            try {
                return withContext(Dispatchers.IO) { attempt(i) } // blocking I/O, never on the main thread
            } catch (e: Exception) {
                lastError = e

                // Any other exception, such as a plain IOException or IllegalStateException, is
                // thrown without a retry.
                val isRetryable = if (e is ApiError) {
                    e.retryable
                } else {
                    // Network-level failures (timeout, connection, DNS) are retried
                    e is SocketTimeoutException || e is ConnectException || e is UnknownHostException
                }

                if (!isRetryable) {
                    throw e
                }

                if (i == MAX_RETRY_ATTEMPTS) {
                    logger.error(TAG, "All retry attempts exhausted for $path")
                    throw e
                }

                // A Retry-After value is used as given, with no jitter and no 30s cap. A value of
                // zero retries at once.
                val retryAfterDelay = (e as? ApiError)?.retryAfterSeconds?.let { it * MILLIS_PER_SECOND }
                val delayMs = retryAfterDelay ?: run {
                    // The base doubles per attempt because 1 shl i is 2^i. So i = 0..3 gives 1s,
                    // 2s, 4s and 8s, and with 0.8–1.2 jitter the longest wait is 9.6s, under the
                    // 30s cap.
                    val base = INITIAL_RETRY_DELAY_MS * (RETRY_BACKOFF_MULTIPLIER shl i)
                    val jitter = Random.nextDouble(RETRY_JITTER_MIN, RETRY_JITTER_MAX)
                    (base * jitter).toLong().coerceAtMost(MAX_RETRY_DELAY_MS)
                }
                val delaySeconds = delayMs / MILLIS_PER_SECOND_DOUBLE

                // 5 is the total attempt count, MAX_RETRY_ATTEMPTS + 1, so the two must change
                // together.
                logger.warning(TAG, "Retry ${i + 1}/5 for $path after ${delaySeconds}s: ${e.message}")

                delay(delayMs)
            }
        }

        // Every pass returns or throws, so this runs only if the loop range is empty.
        throw lastError ?: IllegalStateException("Retry loop exhausted with no error recorded")
    }

    /**
     * Executes a request with retry, without additional headers and without a 304 handler.
     *
     * Returns the parsed response on success.
     *
     * @param method HTTP method
     * @param body Request body, or null for none
     * @param onEmpty Optional fallback for a 2xx response with a blank body
     */
    suspend fun <T> request(
        baseUrl: String,
        path: String,
        method: HttpMethod,
        body: String? = null,
        onEmpty: (() -> T)? = null,
        parser: (String) -> T
    ): T {
        // Only default headers are sent. With no 304 handler, a 304 throws IllegalStateException
        // without a retry.
        return executeWithRetry(path) {
            execute(
                baseUrl = baseUrl,
                path = path,
                method = method,
                body = body,
                headers = emptyMap(),
                onResponse = {},
                onNotModified = null,
                onEmpty = onEmpty,
                parser = parser
            )
        }
    }

    private fun openConnection(
        baseUrl: String,
        path: String,
        method: HttpMethod,
        body: String?,
        headers: Map<String, String>
    ): HttpURLConnection {
        val connection = URL("$baseUrl$path").openConnection()

        // Non-HTTP schemes fail here. This IOException is not one of the retried types.
        if (connection !is HttpURLConnection) {
            throw IOException("Unsupported (non-HTTP) URL: $baseUrl$path")
        }

        connection.apply {
            requestMethod = method.value
            // A timeout surfaces as SocketTimeoutException, which executeWithRetry retries.
            connectTimeout = 30_000
            readTimeout = 30_000

            (defaultHeaders + headers).forEach { (key, value) ->
                setRequestProperty(key, value)
            }

            // Headers are set above before the body is written, because opening the output stream
            // connects the request.
            if (body != null) {
                // Must be set before outputStream is requested.
                doOutput = true
                outputStream.bufferedWriter().use { writer ->
                    writer.write(body)
                }
            }
        }

        return connection
    }

    /**
     * Logs the same merged map that is sent, where per-request headers replace defaults with the
     * same key. Masking matches header names exactly, case-sensitive.
     */
    private fun logRequest(headers: Map<String, String>, body: String?) {
        (defaultHeaders + headers).forEach { (key, value) ->
            val displayValue = if (key in SENSITIVE_HEADERS) {
                "***"
            } else {
                value
            }
            logger.verbose(TAG, "\u2192 Header: $key: $displayValue")
        }

        // The JSON pattern runs first. For example, {"token": "abc"} logs as {"token":"***"}, and
        // only string values are masked.
        body?.let { requestBody ->
            val sanitizedBody = requestBody
                .replace(JSON_SECRET_PATTERN, JSON_REPLACEMENT)
                .replace(QUERY_SECRET_PATTERN, QUERY_REPLACEMENT)
            logger.verbose(TAG, "\u2192 Body: $sanitizedBody")
        }
    }

    private fun logResponse(
        responseCode: Int,
        responseBody: String
    ) {
        val bodyToLog = responseBody.replace(JSON_SECRET_PATTERN, JSON_REPLACEMENT)
            .replace(QUERY_SECRET_PATTERN, QUERY_REPLACEMENT)

        logger.debug(TAG, "\u2190 [$responseCode] Body: $bodyToLog")
    }

    private fun logErrorResponse(responseCode: Int, errorBody: String) {
        val sanitizedError = errorBody
            .replace(JSON_SECRET_PATTERN, JSON_REPLACEMENT)
            .replace(QUERY_SECRET_PATTERN, QUERY_REPLACEMENT)
        logger.warning(TAG, "\u2190 [$responseCode] Error: $sanitizedError")
    }

    // -------------------------------------------------------------------------
    // Internal constants
    // -------------------------------------------------------------------------

    companion object {
        /**
         * This counts retries, not attempts.
         */
        const val MAX_RETRY_ATTEMPTS = 4
        const val INITIAL_RETRY_DELAY_MS = 1_000L // 1s
        const val MAX_RETRY_DELAY_MS = 30_000L // 30s
        private const val TAG = "GartelorLink.Network"
        /**
         * Upper bound of the 2xx range. 304 is handled on its own.
         */
        private const val MAX_HTTP_OK = 299
        /**
         * Shifted left by the attempt index, so the factor goes 1, 2, 4, 8.
         */
        private const val RETRY_BACKOFF_MULTIPLIER = 1
        private const val MILLIS_PER_SECOND = 1_000L
        private const val MILLIS_PER_SECOND_DOUBLE = 1_000.0
        private const val RETRY_JITTER_MIN = 0.8
        private const val RETRY_JITTER_MAX = 1.2
        internal val JSON = Json { ignoreUnknownKeys = true }
        val SENSITIVE_HEADERS = setOf(
            "X-Integration-Key",
            "X-Gaid",
            "X-Asid",
            "X-Adid",
            "X-Afid",
            "X-Oaid"
        )

        // Shared set of JSON field names and query parameter keys that contain secrets
        private val SECRET_KEYS = listOf(
            "token",
            "integrationKey",
            "gaid",
            "asid",
            "adid",
            "afid",
            "oaid"
        )

        // Matches PII fields as JSON key-value pairs
        // Handles: "token"\s*:\s*"any-value", "integrationKey"\s*:\s*"any-value", etc.
        private val JSON_SECRET_PATTERN = Regex(
            pattern = "\"(${SECRET_KEYS.joinToString("|")})\"\\s*:\\s*\"[^\"]*\""
        )

        // Matches PII fields as URL query parameters
        // Handles: gaid=value, asid=value, adid=value, afid=value, oaid=value
        private val QUERY_SECRET_PATTERN = Regex(
            pattern = "(${SECRET_KEYS.joinToString("|")})=[^&\"]*"
        )

        // Keeps the matched key and masks its value
        private val JSON_REPLACEMENT: (MatchResult) -> CharSequence = { "\"${it.groupValues[1]}\":\"***\"" }
        /**
         * For example, gaid=123&x=1 logs as gaid=***&x=1, and the value ends at & or a quote. Keys
         * have no leading boundary, so xgaid=1 is masked too.
         */
        private val QUERY_REPLACEMENT: (MatchResult) -> CharSequence = { "${it.groupValues[1]}=***" }
    }
}
