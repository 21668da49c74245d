/*
 * Defines a four-level logger whose messages are lambdas, so an implementation builds the text
 * only if it writes it.
 */
package com.linkedin.audiencenetwork.core.logging

/**
 * The SDK's logger. Messages are built lazily, only when they are written.
 */
interface Logger {
    fun debug(tag: String?, msg: () -> String, throwable: Throwable?)

    fun info(tag: String?, msg: () -> String, throwable: Throwable?)

    fun warn(tag: String?, msg: () -> String, throwable: Throwable?)

    fun error(tag: String?, msg: () -> String, throwable: Throwable?)

    /**
     * Each two-argument overload forwards to its level's three-argument form with a null
     * throwable.
     */
    fun debug(tag: String?, msg: () -> String) = debug(tag, msg, null)

    fun info(tag: String?, msg: () -> String) = info(tag, msg, null)

    fun warn(tag: String?, msg: () -> String) = warn(tag, msg, null)

    fun error(tag: String?, msg: () -> String) = error(tag, msg, null)
}
