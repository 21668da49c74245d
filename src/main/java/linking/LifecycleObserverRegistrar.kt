/*
 * Attaches the observer to the process lifecycle and to the application context's component
 * callbacks, then sets callbacksRegistered so the unregistrar knows to detach.
 */
package linking

import androidx.lifecycle.ProcessLifecycleOwner
import co.gartelor.link.core.manager.SdkLifecycleObserver

internal class LifecycleObserverRegistrar(
    private val observer: SdkLifecycleObserver,
) {
    fun run() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        observer.context.applicationContext.registerComponentCallbacks(observer.componentCallbacks)
        observer.callbacksRegistered = true
    }
}
