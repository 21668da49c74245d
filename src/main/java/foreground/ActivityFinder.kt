/*
 * Follows the last resumed Activity through application lifecycle callbacks so that a screen can
 * find a live host. register seeds the reference and hooks the callbacks. find prefers the context
 * it is given, and clear unhooks the callbacks and forgets both references. After clear, only a
 * new register restarts tracking.
 */
package foreground

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.debug
import java.lang.ref.WeakReference

/** Finds the Activity an in-app screen can be shown over: the context itself, or the last resumed one. */
internal class ActivityFinder(private val logger: GartelorLogger) : Application.ActivityLifecycleCallbacks {
    /**
     * Weak so the tracker doesn't keep an Activity alive; volatile because lifecycle callbacks and
     * find may run on different threads.
     */
    @Volatile private var resumed: WeakReference<Activity>? = null
    private var application: Application? = null

    fun register(context: Context) {
        if (context is Activity) resumed = WeakReference(context)
        // If the application context isn't an Application, no callbacks are hooked and only the
        // seeded Activity can ever be found.
        application = (context.applicationContext as? Application)?.also { it.registerActivityLifecycleCallbacks(this) }
    }

    fun clear() {
        application?.unregisterActivityLifecycleCallbacks(this)
        application = null
        resumed = null
    }

    fun find(context: Context): Activity? {
        val activity = (context as? Activity) ?: resumed?.get()
        // A finishing or destroyed Activity is rejected even when it was passed in directly as the
        // context.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            logger.debug("GartelorLink.WebView", "No foreground Activity found")
            return null
        }
        return activity
    }

    override fun onActivityResumed(activity: Activity) { resumed = WeakReference(activity) }
    /**
     * Clears only when the destroyed Activity is the one held, so destroying an older Activity
     * doesn't drop a newer resumed one.
     */
    override fun onActivityDestroyed(activity: Activity) { if (resumed?.get() === activity) resumed = null }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
