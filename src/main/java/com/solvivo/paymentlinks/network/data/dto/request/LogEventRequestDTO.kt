/*
 * Serializable body for a log post, built from a LogEvent plus an error code and trace id.
 */
package com.solvivo.paymentlinks.network.data.dto.request

import com.solvivo.paymentlinks.constants.LogEvent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** The body Logger posts to the boot's log URL. */
@Serializable
data class LogEventRequestDTO(
    val message: String?,
    val severity: Int,
    val data: Map<String, JsonElement>,
    val errorCode: Int?,
    val traceId: String,
) {
    /**
     * The event's data pairs become the map after null entries are dropped; if a key repeats, the
     * later pair wins.
     */
    constructor(logEvent: LogEvent, errorCode: Int?, traceId: String) :
        this(logEvent.extMessage, logEvent.severity, logEvent.data.filterNotNull().toMap(), errorCode, traceId)
}
