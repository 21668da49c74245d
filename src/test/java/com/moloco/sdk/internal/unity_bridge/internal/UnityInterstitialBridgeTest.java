/*
 * Robolectric tests for the interstitial bridge that a game calls to load and show ads, checking
 * the order, text and thread of each callback it makes. A recording callback object collects each
 * call tagged with its thread name, and idle drains the main looper so posted callbacks have run
 * before the assertions. The tests cover a load followed by a show, the failures for a missing
 * load, id or markup, a repeated show, and delivery on the caller's own looper thread.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityInterstitialBridgeTest {

    /** The game's callbacks: records each call, with the thread it arrived on. */
    static class GameCallbacks implements MolocoUnityLoadCallback, MolocoUnityShowCallback {
        final List<String> calls = new ArrayList<>();

        /**
         * Appends the thread name so assertions prove which thread delivered the call, in the form
         * "loaded unit-1 on <thread>".
         */
        void record(String call) { calls.add(call + " on " + Thread.currentThread().getName()); }

        @Override public void onAdLoadSuccess(String adUnitId) { record("loaded " + adUnitId); }
        @Override public void onAdLoadFailed(String adUnitId, String error) { record("load failed " + adUnitId + ": " + error); }
        @Override public void onAdShowSuccess(String adUnitId) { record("shown " + adUnitId); }
        @Override public void onAdShowFailed(String adUnitId, String error) { record("show failed " + adUnitId + ": " + error); }
        @Override public void onAdClicked(String adUnitId) { record("clicked " + adUnitId); }
        @Override public void onAdHidden(String adUnitId) { record("hidden " + adUnitId); }
    }

    private final UnityInterstitialBridge bridge = new UnityInterstitialBridge();
    private final GameCallbacks game = new GameCallbacks();
    /**
     * This is the test thread's name; under Robolectric this thread runs the main looper, so
     * main-looper callbacks carry it.
     */
    private final String main = Thread.currentThread().getName();

    private static void idle() {
        // Runs everything queued on the main looper, so callbacks the bridge posted have run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadThenShow() {
        bridge.loadAd("Unity", "unit-1", "{\"bid\":1}", game);
        idle();
        bridge.showAd("unit-1", game);
        idle();

        // One show yields both the shown and hidden callbacks, all on the main looper's thread.
        assertEquals(Arrays.asList("loaded unit-1 on " + main, "shown unit-1 on " + main, "hidden unit-1 on " + main),
                game.calls);
    }

    @Test
    public void failuresAnswerTheGame() {
        // The expected message ends with the thread suffix that record adds.
        String notLoaded = "Ad cannot be shown as it was not loaded on " + main;
        // These are three failures at once: a show before any load, an empty unit id, and empty
        // markup. Their callbacks keep this order.
        bridge.showAd("never-loaded", game);
        bridge.loadAd("Unity", "", "{\"bid\":1}", game);
        bridge.loadAd("Unity", "unit-1", "", game);
        idle();

        assertEquals(Arrays.asList(
                "show failed never-loaded: " + notLoaded,
                "load failed : No ad unit id on " + main,
                "load failed unit-1: Ad load failed: empty ad markup on " + main), game.calls);

        // An interstitial is shown once; the second show finds it no longer loaded.
        bridge.loadAd("Unity", "unit-2", "{\"bid\":2}", game);
        idle();
        bridge.showAd("unit-2", game);
        idle();
        bridge.showAd("unit-2", game);
        idle();

        assertEquals("show failed unit-2: " + notLoaded, game.calls.get(game.calls.size() - 1));
    }

    @Test
    public void callbacksArriveOnTheCallersLooper() throws Exception {
        HandlerThread unity = new HandlerThread("unity-thread");
        unity.start();
        // loadAd is called from the HandlerThread, so the answer is expected on that thread's
        // looper.
        new Handler(unity.getLooper()).post(() -> bridge.loadAd("Unity", "unit-1", "{\"bid\":1}", game));
        // Idling the thread's looper, then the main looper, then the thread's looper again lets
        // work pass between them until the answer arrives on the caller's thread.
        shadowOf(unity.getLooper()).idle();
        idle();
        shadowOf(unity.getLooper()).idle();
        // quitSafely stops the thread after its queued messages.
        unity.quitSafely();

        assertEquals(Arrays.asList("loaded unit-1 on unity-thread"), game.calls);

        // A thread without a looper can't be answered: the call throws.
        Throwable[] thrown = new Throwable[1];
        // A plain Thread has no Looper, so there is no queue to post the answer to.
        Thread noLooper = new Thread(() -> {
            try {
                bridge.showAd("unit-1", game);
            } catch (IllegalStateException e) {
                thrown[0] = e;
            }
        });
        noLooper.start();
        noLooper.join();
        // Only IllegalStateException is caught; any other exception leaves thrown empty and fails
        // this check.
        assertNotNull(thrown[0]);
    }
}
