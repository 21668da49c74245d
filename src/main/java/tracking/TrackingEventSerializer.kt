/*
 * Encodes and decodes TrackingEvent by hand through the composite encoder and decoder of
 * kotlinx.serialization. The descriptor fixes four elements in order: event_id, eventType,
 * timestamp and payload. Only event_id is optional. Decoding records in a bit mask which elements
 * arrived, checks that the three required ones are present, and fills a missing id with a new
 * random UUID.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package tracking

import java.util.UUID
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

object TrackingEventSerializer : GeneratedSerializer<TrackingEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "co.gartelor.link.tracking.TrackingEvent",
        this,
        4
    ).apply {
        addElement("event_id", isOptional = true)
        addElement("eventType", isOptional = false)
        addElement("timestamp", isOptional = false)
        addElement("payload", isOptional = false)
    }

    /**
     * The order matches descriptor indices 0 to 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer, LongSerializer, JsonObjectSerializer)

    override fun deserialize(decoder: Decoder): TrackingEvent {
        val composite = decoder.beginStructure(descriptor)
        // Bit values per element: 1 for event_id, 2 for eventType, 4 for timestamp, 8 for payload.
        var seen = 0
        var eventId: String? = null
        var eventType: String? = null
        // Zero is only a placeholder. The mask check below rejects input that has no timestamp.
        var timestamp = 0L
        var payload: JsonObject? = null

        // In sequential mode all four elements are read in index order, so the mask is set to 15,
        // with every bit set at once.
        if (composite.decodeSequentially()) {
            eventId = composite.decodeStringElement(descriptor, 0)
            eventType = composite.decodeStringElement(descriptor, 1)
            timestamp = composite.decodeLongElement(descriptor, 2)
            payload = composite.decodeSerializableElement(descriptor, 3, JsonObjectSerializer, null)
            seen = 15
        } else {
            var end = false
            while (!end) {
                // Elements may arrive in any order or repeat. A repeated key overwrites the
                // earlier value, and payload is decoded with the previous one passed along.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> end = true
                    0 -> {
                        eventId = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        eventType = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        timestamp = composite.decodeLongElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        payload = composite.decodeSerializableElement(descriptor, 3, JsonObjectSerializer, payload)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(descriptor)

        // eventType, timestamp and payload have no default value
        if ((seen and 0xe) != 0xe) {
            // 0xe is 14, the bits 2, 4 and 8. Example: input with only event_id and eventType
            // gives seen 3; 3 and 14 is 2, not 14, so decoding fails here.
            throwMissingFieldException(seen, 0xe, descriptor)
        }

        // The !! operators are reached only after the mask check, and bits 2 and 8 are set only
        // after eventType and payload are assigned.
        return TrackingEvent(
            id = eventId ?: UUID.randomUUID().toString(),
            eventType = eventType!!,
            timestamp = timestamp,
            payload = payload!!
        )
    }

    override fun serialize(encoder: Encoder, value: TrackingEvent) {
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.id != UUID.randomUUID().toString())
            composite.encodeStringElement(descriptor, 0, value.id)
        // eventType, timestamp and payload are written on every call, in descriptor order.
        composite.encodeStringElement(descriptor, 1, value.eventType)
        composite.encodeLongElement(descriptor, 2, value.timestamp)
        composite.encodeSerializableElement(descriptor, 3, JsonObjectSerializer, value.payload)
        composite.endStructure(descriptor)
    }
}
