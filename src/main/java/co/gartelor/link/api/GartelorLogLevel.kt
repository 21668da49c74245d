package co.gartelor.link.api

/** Severity of a log entry handed to [GartelorLogger.log]. */
public enum class GartelorLogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR }
