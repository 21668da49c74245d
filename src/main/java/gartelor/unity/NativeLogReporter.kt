/*
 * Encodes a bridge log payload as JSON and sends it to Unity's GartelorLink object through the
 * OnNativeLog method.
 */
package gartelor.unity

import com.unity3d.player.UnityPlayer

 internal object NativeLogReporter : (BridgeLogPayload) -> Unit {
     override fun invoke(log: BridgeLogPayload) {
         // If encoding throws, the log is dropped and nothing is sent.
         val encoded =
             runCatching {
                 JsonHolder.json.encodeToString(BridgeLogPayload.serializer(), log)
             }.getOrNull()
                 ?: return
         UnityPlayer.UnitySendMessage("GartelorLink", "OnNativeLog", encoded)
     }
 }
