/*
 * Tracks the foreground activity for the SDK by attaching one lifecycle listener to the
 * Application. Started and resumed activities are written to the shared TopActivityHolder, which
 * getTopActivity and setTopActivity read and write. Resume and pause events schedule a SessionTask
 * on a background thread. The static onAppResumed and onAppPaused let callers drive SessionManager
 * directly.
 */
package io.bidmachine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import io.bidmachine.core.Logger;
import io.bidmachine.core.Utils;
import io.bidmachine.util.TopActivityHolder;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ActivityTracker {

    /**
     * Process-wide guard: the first register call flips it and nothing here clears it, so later
     * calls do nothing even if that first attempt attached no listener.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    ActivityTracker() {
    }

    public static void register(Context context) {
        if (registered.compareAndSet(false, true)) {
            try {
                // Any Context can be passed because its application context is used; if that is
                // not an Application instance, nothing is registered.
                Context appContext = context.getApplicationContext();
                if (appContext instanceof Application) {
                    Application application = (Application) appContext;
                    application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
                }
            } catch (Throwable t) {
                Logger.w(t);
            }
        }
    }

    public static Activity getTopActivity() {
        return TopActivityHolder.INSTANCE.getTopActivity();
    }

    public static void setTopActivity(Activity activity) {
        TopActivityHolder.INSTANCE.setTopActivity(activity);
    }


    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Private, so instances come only from register.
         */
        private LifecycleCallbacks() {
        }

        public static void onAppResumed() {
            resumeSession();
        }

        public static void onAppPaused() {
            pauseSession();
        }

        /**
         * Failures from SessionManager are dropped, so callers of onAppResumed and onAppPaused
         * never see an exception.
         */
        private static void resumeSession() {
            try {
                SessionManager.get().resume();
            } catch (Throwable t) {
                // no-op
            }
        }

        private static void pauseSession() {
            try {
                SessionManager.get().pause();
            } catch (Throwable t) {
                // no-op
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                // The activity is stored before the task is scheduled, so background work already
                // sees it as top; task code 0 is used here and 1 on pause.
                ActivityTracker.setTopActivity(activity);
                Utils.onBackgroundThread(new SessionTask(0));
            } catch (Throwable e) {
                // No-op
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                Utils.onBackgroundThread(new SessionTask(1));
            } catch (Throwable ignored) {
                // No-op
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            try {
                // Started activities are recorded too, so the holder is updated before
                // onActivityResumed fires.
                ActivityTracker.setTopActivity(activity);
            } catch (Throwable ignored) {
                // No-op
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
