/*
 * One tracked event, encoded by TrackingEventSerializer with its id under event_id. A missing id
 * becomes a fresh random UUID.
 */
package tracking

import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = TrackingEventSerializer::class)
data class TrackingEvent(
    @SerialName("event_id") val id: String = UUID.randomUUID().toString(),
    val eventType: String,
    val timestamp: Long,
    val payload: JsonObject
)
