/*
 * Encodes and decodes TrackingEventsListDto as an object with one optional events field. The
 * elements are handled by the shared list serializer from the DTO's companion. A missing events
 * field decodes to an empty list, and an empty list is written only when the encoder asks for
 * default values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package tracking

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object TrackingEventsListDtoSerializer : GeneratedSerializer<TrackingEventsListDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "co.gartelor.link.tracking.TrackingEventsListDto",
        this,
        1
    ).apply {
        addElement("events", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(TrackingEventsListDto.serializers[0].value)

    override fun deserialize(decoder: Decoder): TrackingEventsListDto {
        val composite = decoder.beginStructure(descriptor)
        var events: List<TrackingEvent>? = null

        // Sequential mode reads the single element directly.
        if (composite.decodeSequentially()) {
            events = composite.decodeSerializableElement(descriptor, 0, TrackingEventsListDto.serializers[0].value)
        } else {
            var end = false
            while (!end) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> end = true
                    // For a repeated events key, each later value is decoded with the earlier list
                    // passed as the previous value.
                    0 -> events = composite.decodeSerializableElement(descriptor, 0, TrackingEventsListDto.serializers[0].value, events)
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(descriptor)

        return TrackingEventsListDto(events ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: TrackingEventsListDto) {
        val composite = encoder.beginStructure(descriptor)
        // Example: a DTO with no events writes no events field when default encoding is off. A DTO
        // with one event writes the events array.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.events != emptyList<TrackingEvent>())
            composite.encodeSerializableElement(descriptor, 0, TrackingEventsListDto.serializers[0].value, value.events)
        composite.endStructure(descriptor)
    }
}
