package com.linkedin.audiencenetwork.core.logging

/**
 * The lowest level written to logcat; [DISABLED] writes nothing.
 */
enum class LogcatLoggingLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    DISABLED,
}
