/*
 * Carries the SDK setup values: a required integration key, optional identifiers, and a polling
 * interval defaulting to 30.
 */
package co.gartelor.link.api

import platform.Platform

data class Config(
    val integrationKey: String,
    val gaid: String? = null,
    val asid: String? = null,
    val oaid: String? = null,
    val adid: String? = null,
    val afid: String? = null,
    val accountId: String? = null,
    val notificationsPollingIntervalSec: Int = 30,
) {
    /**
     * Declared in the body, so equals, toString and copy ignore it, and a copy starts again at
     * ANDROID.
     */
    @InternalSdkApi
    @get:JvmName("getSdkPlatform")
    internal var sdkPlatform: Platform = Platform.ANDROID
}

@InternalSdkApi
fun Config.toUnityBridgeConfig(): Config {
    // Changes this instance in place rather than building a new one.
    sdkPlatform = Platform.UNITY_ANDROID
    return this
}
