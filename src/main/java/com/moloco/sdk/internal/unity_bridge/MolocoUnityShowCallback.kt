package com.moloco.sdk.internal.unity_bridge

/** Implemented by the game (a Unity AndroidJavaProxy) and handed to UnityInterstitialBridge.showAd. */
interface MolocoUnityShowCallback {
    fun onAdShowSuccess(adUnitId: String)

    fun onAdShowFailed(adUnitId: String, errorMessage: String)

    fun onAdClicked(adUnitId: String)

    fun onAdHidden(adUnitId: String)
}
