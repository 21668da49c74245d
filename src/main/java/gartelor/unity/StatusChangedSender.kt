/*
 * Maps each Status subtype to a fixed camel-case name, wraps it in BridgeStatusResponse and
 * encodes it with JsonHolder.json before UnitySendMessage.
 */
package gartelor.unity

import co.gartelor.link.api.Status
import com.unity3d.player.UnityPlayer
import kotlinx.serialization.encodeToString

/**
 * Forwards each status as JSON to Unity's GartelorLink.OnStatusChanged.
 */
internal object StatusChangedSender : (Status) -> Unit {
    override fun invoke(status: Status) {
        // As an expression, this when must cover every Status subtype, so a new subtype needs a
        // branch here; for example Status.NotAvailable becomes notAvailable.
        val response = BridgeStatusResponse(
            status = when (status) {
                is Status.NotInitialized -> "notInitialized"
                is Status.Disabled -> "disabled"
                is Status.Eligible -> "eligible"
                is Status.Linked -> "linked"
                is Status.NotAvailable -> "notAvailable"
                is Status.Blocked -> "blocked"
            },
        )
        // A payload that fails to serialize is not sent
        runCatching { JsonHolder.json.encodeToString(response) }
            .onSuccess { UnityPlayer.UnitySendMessage("GartelorLink", "OnStatusChanged", it) }
    }
}
