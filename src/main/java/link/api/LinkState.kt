/*
 * Models the link status as four cases. A status that isn't recognized decodes through
 * UnknownLinkStateSerializer into an unavailable state instead of failing.
 */
package link.api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder

/** The account's link status as the Link API answers it (decoded by LinkAvailabilityResponseSerializer). */
internal sealed class LinkState

@Serializable
internal data class EligibleState(val linkingUrl: String) : LinkState()

/**
 * Only linkedAt is required; a missing URL decodes as null.
 */
@Serializable
internal data class LinkedState(
    val linkedAt: String,
    val rewardHubUrl: String? = null,
    val offerUrl: String? = null,
) : LinkState()

/**
 * A missing reason decodes as an empty string.
 */
@Serializable
internal data class BlockedState(val reason: String = "") : LinkState()

@Serializable
internal data class UnavailableState(val reason: String = "") : LinkState()

/** Any other status: not available, with the reason "unknown_status". */
internal object UnknownLinkStateSerializer : DeserializationStrategy<LinkState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("UnknownLinkState")

    /**
     * Works only with JSON decoders; any other decoder fails the cast.
     */
    override fun deserialize(decoder: Decoder): LinkState {
        (decoder as JsonDecoder).decodeJsonElement()
        // The element is read only to move the decoder past it; its content is ignored.
        return UnavailableState("unknown_status")
    }
}
