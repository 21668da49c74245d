package com.linkedin.audiencenetwork.core.telemetry

/**
 * Buffers telemetry events and sends them to the server.
 */
interface TelemetryService {
    fun reportEvent(event: TelemetryEvent, forceSend: Boolean = false)

    fun forceSendEvents()

    fun shutdown()
}
