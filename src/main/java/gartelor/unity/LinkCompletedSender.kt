package gartelor.unity

import com.unity3d.player.UnityPlayer
import kotlinx.serialization.encodeToString

/**
 * Forwards linkedAt unchanged and unparsed to Unity's GartelorLink.OnLinkCompleted as JSON.
 */
internal object LinkCompletedSender : (String) -> Unit {
    override fun invoke(linkedAt: String) {
        val response = BridgeLinkCompletedResponse(linkedAt = linkedAt)
        // A payload that fails to serialize is not sent
        runCatching { JsonHolder.json.encodeToString(response) }
            .onSuccess { UnityPlayer.UnitySendMessage("GartelorLink", "OnLinkCompleted", it) }
    }
}
