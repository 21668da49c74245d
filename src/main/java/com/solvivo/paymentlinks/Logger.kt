/*
 * Logger prints SDK log events to logcat when debugging is on, and separately sends events that
 * have an external message to a remote log endpoint. Whether an event is sent depends on the
 * severity threshold in the boot config. log() is the single entry point and runs both checks
 * independently. Remote sends are fire-and-forget coroutines on one shared IO scope. Each send is
 * driven by a StateObserver whose callbacks call log() without a LogEvent, so they can never
 * trigger another send.
 */
package com.solvivo.paymentlinks

import android.util.Log
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.executor.StateObserver
import com.solvivo.paymentlinks.models.InternalSdkError
import com.solvivo.paymentlinks.network.HttpRequest
import com.solvivo.paymentlinks.network.data.dto.request.LogEventRequestDTO
import com.solvivo.paymentlinks.apicalls.LogEventErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object Logger {
    /**
     * SupervisorJob keeps one failed send from cancelling the scope or other sends still in
     * flight.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // An event is sent only if its severity is within the log level of the boot config.
    private fun shouldLog(event: LogEvent?): Boolean {
        // A null event, or one with a blank external message, is never sent, whatever the
        // configured level.
        if (event == null || event.extMessage.isNullOrBlank()) return false
        val eventSeverity = event.severity
        val bootSeverity = ConfigManager.bootLog?.severity

        // Lower numbers are more severe. With boot "error" the threshold is 2, so fatal (1) and
        // error (2) are sent and warning (3) is not. With "none", or with a missing or unknown
        // value, only events of severity 0 or lower pass.
        return eventSeverity <= when (bootSeverity) {
            "fatal" -> SEVERITY_FATAL
            "error" -> SEVERITY_ERROR
            "warning" -> SEVERITY_WARNING
            "info" -> SEVERITY_INFO
            "none" -> SEVERITY_NONE
            else -> SEVERITY_NONE
        }
    }

    private fun onLogFail(sdkError: InternalSdkError) {
        log(tag = "$TAG.onLogFail", message = "Failed to send log: $sdkError")
    }

    private fun onLogLoad(httpRequest: HttpRequest) {
        log(tag = "$TAG.onLogLoad", message = "Sending log to [logUrl: ${ConfigManager.bootLog?.logUrl}]")
    }

    private fun onLogSuccess(unit: Unit) {
        log(tag = "$TAG.onLogSuccess", message = "Log sent successfully.")
    }

    private suspend fun sendLog(dto: LogEventRequestDTO) {
        withContext(Dispatchers.IO) {
            // observeIn(scope) runs the request in Logger's shared scope; the loading, idle and
            // error states only write local messages.
            StateObserver(LogEventErrorMapper().wrapValue(dto)).apply {
                loadingState = this@Logger::onLogLoad
                idleState = this@Logger::onLogSuccess
                errorState = this@Logger::onLogFail
            }.observeIn(scope)
        }
    }

    /**
     * Only logEvent produces output. sdkError adds just its code to the remote payload, and tag or
     * message alone print and send nothing.
     */
    fun log(logEvent: LogEvent? = null, tag: String? = null, message: String? = null, sdkError: SdkError? = null, error: Throwable? = null) {
        // Every exception is swallowed, so a logging call never throws into its caller.
        try {
            // Logcat output needs both a non-blank developer message and debug mode enabled for
            // the session.
            if (logEvent != null && !logEvent.getDevMessage().isNullOrBlank() && ConfigManager.sessionInfo.isDebugEnabled) {
                // Warning goes to Log.w, fatal and error to Log.e, info and none to Log.i; any
                // other severity value goes to Log.d.
                when (logEvent.severity) {
                    SEVERITY_WARNING -> Log.w(TAG, logEvent.getDevMessage(), null)
                    SEVERITY_FATAL, SEVERITY_ERROR -> Log.e(TAG, logEvent.getDevMessage(), null)
                    SEVERITY_INFO, SEVERITY_NONE -> Log.i(TAG, logEvent.getDevMessage(), null)
                    else -> Log.d(TAG, logEvent.getDevMessage(), null)
                }
            }

            // The remote send ignores the debug flag and depends only on shouldLog.
            if (logEvent != null && shouldLog(logEvent)) {
                val dto = LogEventRequestDTO(logEvent, sdkError?.code, ConfigManager.sessionInfo.traceId)
                // launch returns at once, so the caller never waits for the network.
                scope.launch { sendLog(dto) }
            }
        } catch (_: Exception) {}
    }

    private const val TAG = "AC_Logger"

    /**
     * Severities are ordered from most to least severe and are compared with <= in shouldLog.
     */
    private const val SEVERITY_NONE = 0
    private const val SEVERITY_FATAL = 1
    private const val SEVERITY_ERROR = 2
    private const val SEVERITY_WARNING = 3
    private const val SEVERITY_INFO = 4
}
