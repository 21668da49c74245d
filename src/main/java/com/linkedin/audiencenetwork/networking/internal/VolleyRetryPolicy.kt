package com.linkedin.audiencenetwork.networking.internal

import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService

/**
 * This class defines the HTTP request retry policy. It extends Volley's
 * DefaultRetryPolicy, but requests are only retried for status codes that
 * are not known to fail again on a retry.
 *
 * @param telemetryService: used to report telemetry events
 */
internal class VolleyRetryPolicy(
    initialTimeoutMs: Int = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
    maxNumRetries: Int = 4,
    backoffMultiplier: Float = 2.0f,
    private val telemetryService: TelemetryService
) : DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier) {
    /**
     * Timeouts and connection failures carry no response, so this policy never retries them.
     */
    private fun shouldRetry(error: VolleyError): Boolean {
        // Errors without a response are not retried
        val httpStatusCode = error.networkResponse?.statusCode ?: return false
        return when {
            // Success and Not Modified are final outcomes.
            httpStatusCode in 200..299 || httpStatusCode == 304 -> {
                false
            }
            httpStatusCode == 400 ||
                    httpStatusCode == 401 ||
                    httpStatusCode == 403 ||
                    httpStatusCode == 404 -> { // Don't retry on client errors
                false
            }
            httpStatusCode == 413 -> { // Payload too large
                false
            }
            httpStatusCode !in 400..499 && httpStatusCode == 509 -> {
                false
            }
            else -> {
                // Every other status is retried, e.g. 408, 429 and 5xx codes apart from 509.
                true
            }
        }
    }

    // There are certain HTTP status codes that are not retriable.
    // For example, 403 Forbidden or 413 Payload too large.
    // We fail fast in this case
    @Throws(VolleyError::class)
    override fun retry(error: VolleyError) {
        // Rethrowing the original error ends Volley's retry loop at once and delivers that error.
        if (!shouldRetry(error)) {
            throw error
        }
        // With the defaults, the timeout grows 2500, 7500, 22500, 67500, 202500 ms, so at most
        // five attempts are made.
        try {
            // Default backoff behavior; throws once the retry limit is reached
            super.retry(error)
        } catch (retryException: VolleyError) {
            // Reached only once the retry count is exhausted; the error is rethrown so the request
            // still fails.
            telemetryService.reportEvent(
                TelemetryEvent(
                    type = TelemetryEventType.NETWORK_REQUEST_RETRY_LIMIT_REACHED,
                    severity = TelemetryEventSeverity.WARNING,
                    timestampInMillis = System.currentTimeMillis(),
                    description = "Network request retry limit reached."
                )
            )
            throw retryException
        }
    }
}
