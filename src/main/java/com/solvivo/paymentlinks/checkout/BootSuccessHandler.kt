/*
 * Applies a successful boot response: it stores the response and a log model in ConfigManager,
 * tells the checkout callback that initialization finished, and then uploads crash data left from
 * earlier runs. Crash data comes from two stores, a file and a SharedPreferences entry. Each store
 * is cleared only after its contents were logged, so a failure keeps the data for a later boot.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.diagnostics.NotBlankFilter
import com.solvivo.paymentlinks.models.BootLogModel
import com.solvivo.paymentlinks.network.data.dto.response.BootResponseDTO

/** Called after a successful boot response. Publishes config, fires callbacks, and flushes any crash logs. */
internal class BootSuccessHandler(private val controller: CheckoutController) : (BootResponseDTO) -> Unit {
    override fun invoke(result: BootResponseDTO) {
        Logger.log(LogEvent.LogBootResponseSuccess(result))

        // Stored before onInitialized so that callback code can see it, and so that order
        // validation can later read its network settings from it.
        ConfigManager.bootResponse = result
        ConfigManager.bootLog = BootLogModel(
            logUrl = result.paths.logUrl,
            eventsUrl = result.paths.eventsUrl,
            severity = result.settings.logs.severity
        )

        controller.checkoutCallback.onInitialized()
        Logger.log(LogEvent.LogBootCallbackSuccess)

        flushCrashLogs()
    }

    /**
     * Sends the crash data stored in the crash file and in SharedPreferences,
     * then clears the stores that were sent.
     */
    private fun flushCrashLogs() {
        val crashHandler = ConfigManager.crashHandler

        if (crashHandler.logFile.exists()) {
            // A read error yields an empty list, so nothing is sent and the file is left as it is.
            val lines = try {
                crashHandler.logFile.useLines { lines -> lines.filter(NotBlankFilter).toList() }
            } catch (e: Exception) {
                Logger.log(message = "Failed to read dump file: ${e.message}", error = e, tag = "CrashHandler.readDumpFile")
                emptyList()
            }

            if (lines.isNotEmpty()) {
                Logger.log(tag = "CrashHandler.sendLogs", message = "[CRASH_DUMP]\n${lines.joinToString("\n")}")
                try {
                    lines.forEach { line -> Logger.log(LogEvent.LogCrashData(line)) }
                    // Reached only if every line was logged; an exception midway skips the
                    // clearing, so the whole file is sent again on the next boot.
                    crashHandler.logFile.writeText("")
                } catch (e: Exception) {
                    Logger.log(message = "Failed to dump crash logs! ${e.message}", error = e, tag = "CrashHandler.sendLogs")
                }
            }
        }

        val legacyLog = crashHandler.preferences.getString("AC_PAYMENT_LINKS_UNITY_CRASH_LOG", null)
        if (!legacyLog.isNullOrBlank()) {
            Logger.log(tag = "CrashHandler.sendLogs", message = "[CRASH_DUMP]\n$legacyLog")
            try {
                Logger.log(LogEvent.LogCrashData(legacyLog))
                val editor = crashHandler.preferences.edit()
                editor.remove("AC_PAYMENT_LINKS_UNITY_CRASH_LOG")
                // commit writes synchronously, and the key is removed only after its entry was
                // logged.
                editor.commit()
            } catch (e: Exception) {
                Logger.log(message = "Failed to dump crash logs! ${e.message}", error = e, tag = "CrashHandler.sendLogs")
            }
        }
    }
}
