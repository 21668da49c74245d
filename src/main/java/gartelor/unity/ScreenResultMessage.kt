package gartelor.unity

import kotlinx.serialization.Serializable

/** The OnScreenDismissed payload {type, action, error}. */
@Serializable
internal data class ScreenResultMessage(
    val type: String,
    val action: String,
    val error: BridgeErrorResponse?,
)
