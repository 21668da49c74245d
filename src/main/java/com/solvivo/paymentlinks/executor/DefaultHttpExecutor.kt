/*
 * Sends an HTTP request and turns the reply into an ApiResult, repeating the call as the WithRetry
 * policy directs for polling and retries. executeWithRetryPolling runs a loop: it may first wait
 * for connectivity, then runs execute on the IO dispatcher and classifies the reply with
 * mapResponse by status code. It then either returns the result or waits delayBetweenMs and tries
 * again. All retry branches share one attempt counter, capped by maxAttempts.
 */
package com.solvivo.paymentlinks.executor

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.network.ApiResult
import com.solvivo.paymentlinks.network.HttpError
import com.solvivo.paymentlinks.network.HttpRequest
import com.solvivo.paymentlinks.network.HttpResponse
import com.solvivo.paymentlinks.network.NetworkError
import com.solvivo.paymentlinks.network.ParseError
import com.solvivo.paymentlinks.network.Success
import com.solvivo.paymentlinks.network.WithRetry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal class DefaultHttpExecutor(
    private val json: Json,
    private val timeoutSeconds: Int?,
    private val maxRetries: Int?
) {

    /**
     * Compared by identity in mapResponse so that a blank 2xx body with this serializer becomes
     * Success(Unit) instead of a decode failure.
     */
    private val unitSerializer: KSerializer<Unit> = Unit.serializer()

    suspend fun executeWithRetryPolling(
        request: HttpRequest,
        policy: WithRetry,
        serializer: KSerializer<*>,
    ): ApiResult {
        Logger.log(tag = "DefaultHttpExecutor.executeWithRetryPolling", message = "request: $request, policy: $policy")
        require(policy.maxAttempts > 0) { "maxAttempts must be > 0" }

        // Only consumed polls, retried HTTP errors and network errors raise this. With maxAttempts
        // 3, a third consecutive network error is returned.
        var attempt = 0

        while (true) {

            if (policy.observeNetwork) {
                val internetState = ConfigManager.getNetworkObserver().state
                Logger.log(tag = "DefaultHttpExecutor.executeWithRetryPolling", message = "Observing internet state: $internetState.")
                // Suspend until the device reports an internet connection
                internetState.filter { it == 1 }.first()
            }

            // Only an IOException from connecting, timing out or reading becomes a NetworkError.
            // Any other exception escapes the loop.
            val attemptResult: ApiResult = try {
                Logger.log(LogEvent.LogPolling(attempt))
                // The connection calls block, so they run on the IO dispatcher instead of the
                // caller's context.
                val response = withContext(Dispatchers.IO) {
                    request.execute()
                }
                mapResponse(response, serializer, request)
            } catch (e: IOException) {
                NetworkError(request, e)
            }

            when (attemptResult) {

                is Success -> {
                    // Without pollWhile, any Success ends the loop at once. With it, polling stops
                    // as soon as pollWhile returns false.
                    if (policy.pollWhile != null) {
                        val shouldPoll = policy.pollWhile.invoke(attemptResult.value)
                        if (!shouldPoll) return attemptResult

                        // A poll that pollConsume does not count leaves attempt unchanged, so such
                        // polls are not limited by maxAttempts. Once the cap is reached, the
                        // latest Success is returned even though pollWhile still asked to poll.
                        if (policy.pollConsume(attemptResult.value)) {
                            attempt++
                            if (attempt >= policy.maxAttempts) return attemptResult
                        }
                        delay(policy.delayBetweenMs)
                    } else {
                        return attemptResult
                    }
                }

                is HttpError -> {
                    // For example, a 503 is retried when retryOnServerError is set. A 404 is
                    // retried only if it appears in retryOnCodes, and is otherwise returned at
                    // once.
                    val isServerError = policy.retryOnServerError && attemptResult.code in 500..599
                    val retryByCode = policy.retryOnCodes.contains(attemptResult.code)

                    if (isServerError || retryByCode) {
                        attempt++
                        if (attempt >= policy.maxAttempts) return attemptResult
                        delay(policy.delayBetweenMs)
                    } else {
                        return attemptResult
                    }
                }

                is ParseError -> return attemptResult

                is NetworkError -> {
                    // Network errors are retried without any condition until the attempt cap is
                    // reached.
                    attempt++
                    if (attempt >= policy.maxAttempts) return attemptResult
                    delay(policy.delayBetweenMs)
                }
            }
        }
    }

    private fun mapResponse(
        response: HttpResponse,
        serializer: KSerializer<*>,
        request: HttpRequest
    ): ApiResult {
        Logger.log(tag = "DefaultHttpExecutor.mapResponse", message = "Mapping response: $response")
        return when (response.code) {
            in 200..299 -> try {
                if (serializer === unitSerializer && response.body.isBlank()) {
                    Success(Unit)                  // typed Success<Unit>
                } else {
                    Success(json.decodeFromString(serializer, response.body))
                }
            } catch (e: Exception) {
                // Any decode exception, such as a body that does not match the serializer, becomes
                // a ParseError. A null message falls back to "parse error".
                ParseError(e.message ?: "parse error", request, e)
            }

            else -> HttpError(response.code, response.body, request)
        }
    }

    /** Sends the request over HttpURLConnection with timeoutSeconds; an error status keeps its body. */
    private fun HttpRequest.execute(): HttpResponse {
        val connection = URL(fullUrl()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            // A null timeout means 30 seconds, and a value of 10 gives 10000 ms.
            connection.connectTimeout = (timeoutSeconds ?: 30) * 1000
            connection.readTimeout = (timeoutSeconds ?: 30) * 1000
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            body?.let { text ->
                connection.doOutput = true
                connection.outputStream.use { it.write(text.toByteArray()) }
            }
            val code = connection.responseCode
            // errorStream can be null, and the body then becomes an empty string.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return HttpResponse(code, stream?.bufferedReader()?.use { it.readText() } ?: "")
        } finally {
            // This runs after the body has been read into a String, so the returned response does
            // not depend on the connection.
            connection.disconnect()
        }
    }
}
