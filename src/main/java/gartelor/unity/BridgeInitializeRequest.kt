/*
 * Serializable request holding a required integration key, six optional strings defaulting to
 * null, and an Int interval defaulting to 30.
 */
package gartelor.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class BridgeInitializeRequest(
    val integrationKey: String,
    val gaid: String? = null,
    val asid: String? = null,
    val oaid: String? = null,
    val adid: String? = null,
    val afid: String? = null,
    val accountId: String? = null,
    val notificationsPollingIntervalSec: Int = 30,
)
