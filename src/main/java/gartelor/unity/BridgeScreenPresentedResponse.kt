/*
 * Wraps the screen string that ScreenPresentedSender fills from InAppScreenType.value.
 */
package gartelor.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class BridgeScreenPresentedResponse(
    val screen: String,
)
