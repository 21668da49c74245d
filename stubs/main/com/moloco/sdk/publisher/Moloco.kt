/*
 * Stand-in for the Moloco ad SDK (com.moloco.sdk:moloco-sdk, which no registry here serves; an ad
 * service is not rebuilt). It holds only the members UnityInterstitialBridge calls: an interstitial
 * loads from the bid markup it is given and fails on an empty one; showing it reports shown, then
 * hidden. Like an SDK working on its own, it calls its listeners on the main looper.
 * Compiled against, never packaged.
 */
package com.moloco.sdk.publisher

import android.os.Handler
import android.os.Looper

object Moloco {
    fun createInterstitial(
        mediationInfo: MediationInfo,
        adUnitId: String,
        callback: (InterstitialAd?, MolocoAdError.AdCreateError?) -> Unit,
    ) {
        if (adUnitId.isBlank()) {
            callback(null, MolocoAdError.AdCreateError(adUnitId, "No ad unit id"))
        } else {
            callback(InterstitialAd(adUnitId), null)
        }
    }
}

data class MediationInfo(val name: String)

data class MolocoAd(val adUnitId: String)

open class MolocoAdError(val adUnitId: String, val description: String) {
    override fun toString() = description

    class AdCreateError(adUnitId: String, description: String) : MolocoAdError(adUnitId, description)
}

interface AdLoad {
    val isLoaded: Boolean

    fun load(bidResponseJson: String, listener: Listener)

    interface Listener {
        fun onAdLoadSuccess(ad: MolocoAd)
        fun onAdLoadFailed(error: MolocoAdError)
    }
}

interface InterstitialAdShowListener {
    fun onAdShowSuccess(ad: MolocoAd)
    fun onAdShowFailed(error: MolocoAdError)
    fun onAdClicked(ad: MolocoAd)
    fun onAdHidden(ad: MolocoAd)
}

/** An interstitial is shown once: after it is hidden it is no longer loaded. */
class InterstitialAd internal constructor(private val adUnitId: String) : AdLoad {
    private val main = Handler(Looper.getMainLooper())

    override var isLoaded = false
        private set

    override fun load(bidResponseJson: String, listener: AdLoad.Listener) {
        main.post {
            if (bidResponseJson.isEmpty()) {
                listener.onAdLoadFailed(MolocoAdError(adUnitId, "Ad load failed: empty ad markup"))
            } else {
                isLoaded = true
                listener.onAdLoadSuccess(MolocoAd(adUnitId))
            }
        }
    }

    fun show(listener: InterstitialAdShowListener) {
        main.post {
            if (!isLoaded) {
                listener.onAdShowFailed(MolocoAdError(adUnitId, "Ad show failed: not loaded"))
            } else {
                isLoaded = false
                listener.onAdShowSuccess(MolocoAd(adUnitId))
                listener.onAdHidden(MolocoAd(adUnitId))
            }
        }
    }

    fun destroy() {
        isLoaded = false
    }
}
