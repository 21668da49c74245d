package com.linkedin.audiencenetwork.core.telemetry

/**
 * Severity level of a telemetry event. Attached to each TelemetryEvent as an attribute.
 */
enum class TelemetryEventSeverity {
    /**
     * kotlinx serialization writes constant names, not ordinals, so renaming a severity changes
     * emitted events.
     */
    INFO,
    WARNING,
    CRITICAL,
}
