/*
 * Relays interstitial load and show requests from Unity to the Moloco SDK and reports each outcome
 * back through Unity callbacks. It keeps at most one interstitial per ad unit id in a concurrent
 * map. loadAd creates an interstitial asynchronously, then reports success for a cached ad that is
 * still loaded, or loads the new one with the markup; only a successful load stores it in the map.
 * showAd looks up that map and shows the ad if it is loaded, or reports failure. Every callback is
 * posted to a Handler on the caller's looper, so both entry points need a thread that has called
 * Looper.prepare.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import android.os.Looper

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

import io.ktor.util.collections.ConcurrentMap

internal class UnityInterstitialBridge {
    /**
     * Keyed by ad unit id and written only by LoadListener after a successful load; this class
     * never removes entries, so a destroyed ad can stay here until a later load replaces it.
     */
    private val loadedAds = ConcurrentMap<String, InterstitialAd>()

    fun showAd(adUnitId: String, unityShowListener: MolocoUnityShowCallback) {
        // Because the failure is also posted through this handler, a missing or unloaded ad is
        // reported later on the caller's looper, not inline.
        val handler = createLooperHandler()
        val interstitial = loadedAds[adUnitId]

        if (interstitial != null && interstitial.isLoaded) {
            interstitial.show(ShowListener(handler, unityShowListener))
        } else {
            // The safe call does nothing when nothing is cached; an entry that is no longer loaded
            // is destroyed.
            interstitial?.destroy()

            handler.post { notifyShowNotLoaded(unityShowListener, adUnitId) }
        }
    }

    fun loadAd(mediation: String, adUnitId: String, adMarkup: String, onLoadListener: MolocoUnityLoadCallback) {
        // Captured now on the calling thread because the creation callback runs later, and
        // createLooperHandler reads the looper of whichever thread calls it.
        val handler = createLooperHandler()

        Moloco.createInterstitial(
            MediationInfo(mediation),
            adUnitId,
        ) { interstitial, error ->
            onInterstitialCreated(handler, adUnitId, adMarkup, onLoadListener, interstitial, error)
        }
    }

    private fun onInterstitialCreated(
        handler: Handler,
        adUnitId: String,
        adMarkup: String,
        onLoadListener: MolocoUnityLoadCallback,
        interstitial: InterstitialAd?,
        error: MolocoAdError.AdCreateError?,
    ) {
        // A null error counts as success, and the interstitial is then asserted non-null, so a
        // null ad with no error throws.
        if (error == null) {
            loadInterstitial(interstitial!!, adUnitId, adMarkup, handler, onLoadListener)
        } else {
            handler.post { notifyLoadFailed(onLoadListener, adUnitId, error) }
        }
    }

    private fun loadInterstitial(
        interstitial: InterstitialAd,
        adUnitId: String,
        adMarkup: String,
        handler: Handler,
        onLoadListener: MolocoUnityLoadCallback,
    ) {
        val loadedAd = loadedAds[adUnitId]
        // A cached ad that is still loaded wins: success is reported and the newly created
        // interstitial is destroyed without being loaded.
        if (loadedAd != null) {
            if (loadedAd.isLoaded) {
                interstitial.destroy()
                handler.post { notifyLoadSuccess(onLoadListener, adUnitId) }
                return
            } else {
                // The stale ad is destroyed but stays in the map until the new load succeeds and
                // overwrites it.
                loadedAd.destroy()
            }
        }

        interstitial.load(
            adMarkup,
            LoadListener(this, adUnitId, interstitial, handler, onLoadListener)
        )
    }

    // Callbacks are delivered on the looper of the thread that made the request.
    fun createLooperHandler(): Handler {
        // Looper.myLooper is null on a thread without Looper.prepare, and error throws
        // IllegalStateException in that case.
        val looper = Looper.myLooper()
            ?: error("Can't create handler inside thread " + Thread.currentThread() + " that has not called Looper.prepare()")
        return Handler(looper)
    }

    /**
     * Holds the bridge so that a successful load can record this interstitial in loadedAds; a
     * failed load leaves the map unchanged.
     */
    private class LoadListener(
        private val bridge: UnityInterstitialBridge,
        private val adUnitId: String,
        private val interstitial: InterstitialAd,
        private val handler: Handler,
        private val onLoadListener: MolocoUnityLoadCallback,
    ) : AdLoad.Listener {

        override fun onAdLoadSuccess(ad: MolocoAd) {
            // put replaces any earlier entry for this unit, such as the stale ad destroyed in
            // loadInterstitial.
            bridge.loadedAds.put(adUnitId, interstitial)
            handler.post { notifyLoadSuccess(onLoadListener, adUnitId) }
        }

        override fun onAdLoadFailed(error: MolocoAdError) {
            handler.post { notifyLoadFailed(onLoadListener, adUnitId, error) }
        }

        companion object {

            fun notifyLoadSuccess(onLoadListener: MolocoUnityLoadCallback, adUnitId: String) {
                onLoadListener.onAdLoadSuccess(adUnitId)
            }

            /**
             * Takes any MolocoAdError, unlike the outer helper, which only takes creation errors;
             * the message is the error's toString.
             */
            fun notifyLoadFailed(onLoadListener: MolocoUnityLoadCallback, adUnitId: String, error: MolocoAdError) {
                onLoadListener.onAdLoadFailed(adUnitId, error.toString())
            }
        }
    }

    /**
     * Every event is posted through the handler, and the unit id comes from the ad or error object
     * rather than from the showAd argument.
     */
    private class ShowListener(
        private val handler: Handler,
        private val onShowListener: MolocoUnityShowCallback,
    ) : InterstitialAdShowListener {

        override fun onAdShowSuccess(ad: MolocoAd) {
            handler.post { notifyShowSuccess(onShowListener, ad) }
        }

        override fun onAdShowFailed(error: MolocoAdError) {
            handler.post { notifyShowFailed(onShowListener, error) }
        }

        override fun onAdClicked(ad: MolocoAd) {
            handler.post { notifyAdClicked(onShowListener, ad) }
        }

        override fun onAdHidden(ad: MolocoAd) {
            handler.post { notifyAdHidden(onShowListener, ad) }
        }

        companion object {

            fun notifyShowFailed(onShowListener: MolocoUnityShowCallback, error: MolocoAdError) {
                onShowListener.onAdShowFailed(error.adUnitId, error.toString())
            }

            fun notifyAdHidden(onShowListener: MolocoUnityShowCallback, ad: MolocoAd) {
                onShowListener.onAdHidden(ad.adUnitId)
            }

            fun notifyShowSuccess(onShowListener: MolocoUnityShowCallback, ad: MolocoAd) {
                onShowListener.onAdShowSuccess(ad.adUnitId)
            }

            fun notifyAdClicked(onShowListener: MolocoUnityShowCallback, ad: MolocoAd) {
                onShowListener.onAdClicked(ad.adUnitId)
            }
        }
    }

    /**
     * The bridge's own paths use these helpers: a show without a loaded ad, a load that finds a
     * cached ad still loaded, and a failed creation.
     */
    companion object {

        fun notifyShowNotLoaded(onShowListener: MolocoUnityShowCallback, adUnitId: String) {
            onShowListener.onAdShowFailed(adUnitId, "Ad cannot be shown as it was not loaded")
        }

        fun notifyLoadSuccess(onLoadListener: MolocoUnityLoadCallback, adUnitId: String) {
            onLoadListener.onAdLoadSuccess(adUnitId)
        }

        fun notifyLoadFailed(
            onLoadListener: MolocoUnityLoadCallback,
            adUnitId: String,
            error: MolocoAdError.AdCreateError
        ) {
            onLoadListener.onAdLoadFailed(adUnitId, error.toString())
        }
    }
}
