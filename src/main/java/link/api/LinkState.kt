package link.api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder

/** The account's link status as the Link API answers it (decoded by LinkAvailabilityResponseSerializer). */
internal sealed class LinkState

/** [token] is the linking URL. */
@Serializable
internal data class EligibleState(@SerialName("linkingUrl") val token: String) : LinkState()

/** [secondaryToken] is the reward hub URL, [tertiaryToken] the offer URL. */
@Serializable
internal data class LinkedState(
    val linkedAt: String,
    @SerialName("rewardHubUrl") val secondaryToken: String? = null,
    @SerialName("offerUrl") val tertiaryToken: String? = null,
) : LinkState()

@Serializable
internal data class BlockedState(val reason: String = "") : LinkState()

@Serializable
internal data class UnavailableState(val reason: String = "") : LinkState()

/** Any other status: not available, with the reason "unknown_status". */
internal object UnknownLinkStateSerializer : DeserializationStrategy<LinkState> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("UnknownLinkState")

    override fun deserialize(decoder: Decoder): LinkState {
        (decoder as JsonDecoder).decodeJsonElement()
        return UnavailableState("unknown_status")
    }
}
