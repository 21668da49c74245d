/*
 * Sends each presented screen's InAppScreenType.value to Unity's GartelorLink.OnScreenPresented as
 * JSON encoded by JsonHolder.json.
 */
package gartelor.unity

import co.gartelor.link.api.InAppScreenType
import com.unity3d.player.UnityPlayer
import kotlinx.serialization.encodeToString

internal object ScreenPresentedSender : (InAppScreenType) -> Unit {
    override fun invoke(type: InAppScreenType) {
        // Only the type's value string crosses the bridge, nothing else about it.
        val response = BridgeScreenPresentedResponse(screen = type.value)
        // A payload that fails to serialize is not sent
        runCatching { JsonHolder.json.encodeToString(response) }
            .onSuccess { UnityPlayer.UnitySendMessage("GartelorLink", "OnScreenPresented", it) }
    }
}
