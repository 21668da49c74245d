package co.gartelor.link.api

import android.util.Log

/**
 * Every entry reaches log(), whatever its level; these wrappers and the debug logger never filter,
 * so level filtering is left to the implementation.
 */
public interface GartelorLogger {
    /**
     * Logs a message with the specified [level], custom [tag], and [message].
     *
     * @param level The [GartelorLogLevel] indicating the severity of the log entry.
     * @param tag A custom tag to categorize the log entry.
     * @param message The content of the log message.
     */
    public fun log(level: GartelorLogLevel, tag: String, message: String)

    /**
     * Both shared loggers keep no state, so one instance serves every caller.
     */
    public companion object {
        /**
         * A no-operation logger that does nothing.
         * Use this if you want to disable logging entirely.
         */
        public val noOp: GartelorLogger =
            object : GartelorLogger {
                override fun log(level: GartelorLogLevel, tag: String, message: String) = Unit
            }

        /**
         * A default logger that forwards logs to Android's built-in [Log] calls.
         * Uses the level to determine which Android logging method to invoke.
         */
        public val debug: GartelorLogger =
            object : GartelorLogger {
                override fun log(level: GartelorLogLevel, tag: String, message: String) {
                    // Each level maps one-to-one to the matching android.util.Log call, with tag
                    // and message unchanged.
                    when (level) {
                        GartelorLogLevel.VERBOSE -> {
                            Log.v(tag, message)
                        }
                        GartelorLogLevel.DEBUG -> {
                            Log.d(tag, message)
                        }
                        GartelorLogLevel.INFO -> {
                            Log.i(tag, message)
                        }
                        GartelorLogLevel.WARNING -> {
                            Log.w(tag, message)
                        }
                        GartelorLogLevel.ERROR -> {
                            Log.e(tag, message)
                        }
                        else -> {
                            // Do nothing for other levels
                        }
                    }
                }
            }
    }
}

/**
 * Convenience extension methods for logging at common levels.
 */
public fun GartelorLogger.verbose(tag: String, message: String) {
    // The message string is built at the call site before log() runs, so it is still built when
    // noOp discards it.
    this.log(GartelorLogLevel.VERBOSE, tag, message)
}

public fun GartelorLogger.debug(tag: String, message: String) {
    this.log(GartelorLogLevel.DEBUG, tag, message)
}

public fun GartelorLogger.info(tag: String, message: String) {
    this.log(GartelorLogLevel.INFO, tag, message)
}

public fun GartelorLogger.warning(tag: String, message: String) {
    this.log(GartelorLogLevel.WARNING, tag, message)
}

public fun GartelorLogger.error(tag: String, message: String) {
    this.log(GartelorLogLevel.ERROR, tag, message)
}
