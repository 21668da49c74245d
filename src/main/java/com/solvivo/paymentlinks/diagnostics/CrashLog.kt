package com.solvivo.paymentlinks.diagnostics

import kotlinx.serialization.Serializable

/**
 * Data class representing a crash log entry.
 *
 * Contains information about a crash that occurred during SDK operations, including
 * a trace ID for correlation and a detailed error message.
 */
@Serializable
internal data class CrashLog(
    val crashTraceId: String,
    val message: String,
)

/** The stack trace as text, or the plain description when that cannot be had. */
internal fun Throwable.formatSafe(): String = runCatching { stackTraceToString() }.getOrElse { toString() }
