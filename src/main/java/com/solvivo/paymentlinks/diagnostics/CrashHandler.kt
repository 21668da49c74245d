package com.solvivo.paymentlinks.diagnostics

import android.content.Context
import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.config.ConfigManager
import java.io.File
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Custom implementation of Java's Thread.UncaughtExceptionHandler interface.
 * Registers itself as the default handler on creation.
 * Captures uncaught exceptions within the SDK code and appends them to a crash log file.
 * Only records exceptions originating from within the SDK package.
 * All crashes are then passed on to the previous default crash handler.
 *
 * @param context Android context used to access SharedPreferences and the files directory
 */
class CrashHandler(
    context: Context,
) : Thread.UncaughtExceptionHandler {
    private val K_PLAYER_PREFERENCES_SUFFIX = ".v2.playerprefs"
    internal val preferences = context.getSharedPreferences(context.packageName + K_PLAYER_PREFERENCES_SUFFIX, Context.MODE_PRIVATE)
    /**
     * Property initializers run before init, so this holds the handler installed before this
     * instance, not this one.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    internal val logFile = File(context.filesDir, "com_solvivo_paymentlinks_logs.ndjson")

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Appends a crash log with the trace ID from ConfigManager to the log file,
     * as one JSON line.
     *
     * @param throwables The list of throwable to log as string
     */
    internal fun writeCrashLog(throwables: List<Throwable>) {
        val message =
            throwables.joinToString(separator = "\n") { t ->
                t.formatSafe()
            }

        val crashLog = CrashLog(ConfigManager.sessionInfo.traceId, message)
        // One JSON object per line; the encoder escapes newlines inside message, so a record never
        // spans lines.
        logFile.appendText(Json.encodeToString(crashLog) + "\n")
    }

    /**
     * Called when an uncaught exception occurs.
     * Records the crash details if the exception or one of its causes comes from SDK code,
     * then passes it to the default handler, or rethrows it if there is none.
     *
     * @param thread The thread where the exception occurred
     * @param ex The uncaught exception
     */
    override fun uncaughtException(
        thread: Thread,
        ex: Throwable,
    ) {
        var currentEx: Throwable? = ex
        // Walks ex and its cause chain; an SDK-package frame in any of them marks the crash as an
        // SDK crash.
        outer@ while (currentEx != null) {
            for (stackTraceElement in currentEx.stackTrace) {
                val className = stackTraceElement.className
                if (className != null && className.contains("com.solvivo.paymentlinks")) {
                    // The outermost exception is written, not the cause that matched.
                    writeCrashLog(listOf(ex))
                    Logger.log(
                        tag = "CrashHandler.uncaughtException",
                        message = "Uncaught SDK exception! Error: $ex",
                        error = ex,
                    )
                    // Stops at the first match, so each crash is written at most once.
                    break@outer
                }
            }
            currentEx = currentEx.cause
        }
        // Forwarded whether or not it was recorded; with no earlier handler the exception is
        // rethrown.
        defaultHandler?.uncaughtException(thread, ex) ?: throw ex
    }
}
