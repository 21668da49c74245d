/*
 * Turns lifecycle events from an observed owner into SDK foreground, background and teardown work,
 * each launched on the scope it is given. ON_START launches foreground work and keeps its Job, and
 * ON_STOP cancels that Job before launching background work. Each transition reads the current
 * orientation as "landscape" or "portrait" and passes it on. Registration is delegated to helper
 * classes that receive this observer. ON_DESTROY unregisters the orientation listener.
 */
package co.gartelor.link.core.manager

import android.content.Context
import android.content.res.Configuration

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.debug

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.jvm.Volatile

import linking.BackgroundCallbackRunner
import linking.BackgroundLifecycleLambda
import linking.DestroyLifecycleLambda
import linking.ForegroundLifecycleLambda
import linking.ForegroundRefreshLambda
import linking.OrientationChangeLambda
import linking.OrientationListener
import linking.StoppedLifecycleLambda
import linking.LifecycleObserverRegistrar
import linking.LifecycleObserverUnregistrar

private const val LOG_TAG = "GartelorLink.Lifecycle"

/** Returns "landscape" or "portrait" for the current configuration of this context. */
private fun Context.orientationTag(): String =
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"

/**
 * Internal [LifecycleEventObserver] that drives foreground/background state for the SDK.
 *
 * Attach to any [androidx.lifecycle.LifecycleOwner] via [androidx.lifecycle.Lifecycle.addObserver].
 */
internal class SdkLifecycleObserver(
    internal val context: Context,
    internal val scope: CoroutineScope,
    internal val onForeground: ForegroundRefreshLambda,
    internal val onBackground: BackgroundLifecycleLambda,
    internal val onDestroy: StoppedLifecycleLambda,
    internal val onOrientationChanged: OrientationChangeLambda,
    internal val logger: GartelorLogger,
) : LifecycleEventObserver {

    /**
     * ON_START sets this Job, and ON_STOP cancels and clears it. It is volatile so a write made on
     * one thread is visible to the others.
     */
    @Volatile private var foregroundJob: Job? = null
    /**
     * ON_DESTROY unregisters componentCallbacks only when this flag is true, then resets it, so a
     * repeated ON_DESTROY does not unregister twice.
     */
    @Volatile internal var callbacksRegistered = false
    /**
     * Starts from the context's orientation at construction. The transition methods read a fresh
     * value instead.
     */
    @Volatile internal var orientation: String = context.orientationTag()

    /**
     * The same listener instance must reach unregisterComponentCallbacks, which is why it is kept
     * in a field.
     */
    internal val componentCallbacks = OrientationListener(this)

    fun register() = LifecycleObserverRegistrar(this).run()

    fun unregister() = LifecycleObserverUnregistrar(this).run()

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START   -> enterForeground()
            Lifecycle.Event.ON_STOP    -> enterBackground()
            Lifecycle.Event.ON_DESTROY -> {
                logger.debug(LOG_TAG, "App destroyed")
                // The destroy lambda runs later on the scope, but unregistration below happens at
                // once on the calling thread, so the lambda may run after the callbacks are
                // removed.
                scope.launch { DestroyLifecycleLambda(this@SdkLifecycleObserver).run() }
                if (callbacksRegistered) {
                    context.applicationContext.unregisterComponentCallbacks(componentCallbacks)
                    callbacksRegistered = false
                }
            }
            else -> { /* Other events are ignored */ }
        }
    }

    private fun enterForeground() {
        // This local value shadows the orientation field and is read again at each transition.
        val orientation = context.orientationTag()
        logger.debug(LOG_TAG, "App moved to foreground (orientation=$orientation)")
        foregroundJob = scope.launch { ForegroundLifecycleLambda(this@SdkLifecycleObserver, orientation).run() }
    }

    private fun enterBackground() {
        val orientation = context.orientationTag()
        logger.debug(LOG_TAG, "App moved to background (orientation=$orientation)")
        // Cancelling first stops foreground work still in progress before the background runner is
        // launched. Clearing the field leaves nothing for a later ON_STOP to cancel.
        foregroundJob?.cancel()
        foregroundJob = null
        scope.launch { BackgroundCallbackRunner(this@SdkLifecycleObserver, orientation).run() }
    }
}
