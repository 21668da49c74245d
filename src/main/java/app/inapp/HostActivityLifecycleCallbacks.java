/*
 * Ties an open in-app screen to the lifecycle of the Activity that hosts it. Once registered with
 * the Application, it gets callbacks for every Activity but acts only on the one stored in the
 * screen. Pausing and resuming that Activity pauses and resumes the screen's WebView. Destroying
 * it logs the event and closes the screen with a cancelled result.
 */
package app.inapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;

import co.gartelor.link.api.GartelorLoggerKt;
import co.gartelor.link.api.InAppScreenResult;

public final class HostActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final InAppScreenDialog screen;

    public HostActivityLifecycleCallbacks(InAppScreenDialog screen) {
        this.screen = screen;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // The comparison is by reference, because callbacks arrive for every Activity in the app
        // and all others must be ignored.
        if (activity == screen.activity) {
            GartelorLoggerKt.debug(screen.logger, "GartelorLink.WebView", "Host Activity destroyed while " + screen.screenType + " was open");
            screen.closeWith(InAppScreenResult.Cancelled.INSTANCE);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity == screen.activity) {
            WebView wv = screen.webView;
            // Skipped when the screen currently has no WebView.
            if (wv != null) wv.onPause();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity == screen.activity) {
            WebView wv = screen.webView;
            if (wv != null) wv.onResume();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public final void onActivityStarted(Activity activity) {}

    @Override
    public final void onActivityStopped(Activity activity) {}
}
