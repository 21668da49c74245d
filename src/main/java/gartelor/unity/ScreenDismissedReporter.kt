/*
 * Turns an in-app screen dismissal into a ScreenResultMessage, encodes it with the shared Json
 * instance and sends it to Unity's GartelorLink object through the OnScreenDismissed method.
 * Completed and Cancelled results carry no error. A Failed result adds a BridgeErrorResponse: its
 * code depends on the screen type and its message is the failure reason.
 */
package gartelor.unity

import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType

import com.unity3d.player.UnityPlayer

 internal object ScreenDismissedReporter : (InAppScreenType, InAppScreenResult) -> Unit {
     override fun invoke(type: InAppScreenType, result: InAppScreenResult) {
         val message =
             when (result) {
                 is InAppScreenResult.Completed ->
                     ScreenResultMessage(type = type.value, action = "completed", error = null)
                 is InAppScreenResult.Cancelled ->
                     ScreenResultMessage(type = type.value, action = "cancelled", error = null)
                 is InAppScreenResult.Failed -> {
                     // This when has no else branch, so it must cover every InAppScreenType value,
                     // and a new type needs its own code here; for example, a failed OFFER screen
                     // gives the code offerFailed.
                     val errorType = when (type) {
                         InAppScreenType.LINKING -> "linkingFailed"
                         InAppScreenType.REWARD_HUB -> "rewardHubFailed"
                         InAppScreenType.OFFER -> "offerFailed"
                     }
                     ScreenResultMessage(
                         type = type.value,
                         action = "failed",
                         error = BridgeErrorResponse(code = errorType, message = result.reason)
                     )
                 }
             }
         // If encoding throws, the message is dropped and Unity is not told of the dismissal.
         val payload = runCatching {
             JsonHolder.json.encodeToString(ScreenResultMessage.serializer(), message)
         }.getOrNull() ?: return
         UnityPlayer.UnitySendMessage("GartelorLink", "OnScreenDismissed", payload)
     }
 }
