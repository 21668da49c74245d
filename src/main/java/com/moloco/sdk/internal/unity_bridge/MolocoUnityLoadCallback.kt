package com.moloco.sdk.internal.unity_bridge

/** Implemented by the game (a Unity AndroidJavaProxy) and handed to UnityInterstitialBridge.loadAd. */
interface MolocoUnityLoadCallback {
    fun onAdLoadSuccess(adUnitId: String)

    fun onAdLoadFailed(adUnitId: String, errorMessage: String)
}
