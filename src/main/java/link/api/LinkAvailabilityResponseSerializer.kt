/*
 * Read-only JSON serializer that picks a LinkState subtype from the status field and then decodes
 * the whole object with that subtype. It works only with the JSON format because it casts the
 * decoder to JsonDecoder.
 */
package link.api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object LinkAvailabilityResponseSerializer : KSerializer<LinkState> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("LinkAvailabilityResponse")

    override fun deserialize(decoder: Decoder): LinkState {
        // A decoder for any other format makes this cast throw ClassCastException.
        val jsonDecoder = decoder as JsonDecoder
        val element = jsonDecoder.decodeJsonElement()
        // A payload that is not a JSON object throws here.
        val obj = element.jsonObject
        val status = obj["status"]?.jsonPrimitive?.content

        val stateSerializer: DeserializationStrategy<LinkState> = when (status) {
            "eligible" -> EligibleState.serializer()
            "blocked" -> BlockedState.serializer()
            "not_available" -> UnavailableState.serializer()
            "linked" -> LinkedState.serializer()
            else -> {
                // A missing or unrecognised status, for example "pending", falls back to this
                // serializer instead of failing.
                UnknownLinkStateSerializer
            }
        }

        // The same element is decoded again, so the chosen serializer also sees the status field.
        return jsonDecoder.json.decodeFromJsonElement(stateSerializer, element)
    }

    override fun serialize(encoder: Encoder, value: LinkState) {
        // Encoding is not supported, and any attempt throws.
        throw UnsupportedOperationException("LinkAvailabilityResponseSerializer is read-only")
    }
}
