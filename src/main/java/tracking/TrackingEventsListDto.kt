/*
 * Wraps the list of buffered events, which is empty by default. Its companion holds the list
 * serializer lazily, so encoding and decoding in TrackingEventsListDtoSerializer reuse it.
 */
package tracking

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlin.LazyThreadSafetyMode

@Serializable(with = TrackingEventsListDtoSerializer::class)
data class TrackingEventsListDto(
    val events: List<TrackingEvent> = emptyList()
) {
    companion object {
        val serializers: Array<Lazy<KSerializer<List<TrackingEvent>>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(TrackingEventSerializer) }
        )
    }
}
