/*
 * Writes log lines to logcat: every level method funnels into one private log that drops messages
 * below the configured level before building their text, then maps the level to a logcat priority.
 */
package com.linkedin.audiencenetwork.core.logging

import android.util.Log

/**
 * [Logger] writing to logcat the messages at [level] or above, under "prefixTag-tag".
 */
internal class LogcatLogger(
    private val level: LogcatLoggingLevel,
    private val prefixTag: String,
) : Logger {
    private fun log(messageLevel: LogcatLoggingLevel, tag: String?, msg: () -> String, throwable: Throwable?) {
        if (messageLevel < level) return
        val text = msg() + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: "")
        // Log.DEBUG plus the ordinal yields priorities 3 to 6 for DEBUG to ERROR, matching
        // logcat's own; when the level is DISABLED, every message ranks lower and returns early.
        Log.println(Log.DEBUG + messageLevel.ordinal, "$prefixTag-$tag", text)
    }

    override fun debug(tag: String?, msg: () -> String, throwable: Throwable?) = log(LogcatLoggingLevel.DEBUG, tag, msg, throwable)

    override fun info(tag: String?, msg: () -> String, throwable: Throwable?) = log(LogcatLoggingLevel.INFO, tag, msg, throwable)

    override fun warn(tag: String?, msg: () -> String, throwable: Throwable?) = log(LogcatLoggingLevel.WARN, tag, msg, throwable)

    override fun error(tag: String?, msg: () -> String, throwable: Throwable?) = log(LogcatLoggingLevel.ERROR, tag, msg, throwable)
}
