/*
 * Undoes the registrar's work by removing the observer from the process lifecycle and the
 * component callbacks, then clearing callbacksRegistered.
 */
package linking

import androidx.lifecycle.ProcessLifecycleOwner
import co.gartelor.link.core.manager.SdkLifecycleObserver

internal class LifecycleObserverUnregistrar(
    private val observer: SdkLifecycleObserver,
) {
    fun run() {
        // The flag check makes a second call, or a call before registration, a no-op.
        if (!observer.callbacksRegistered) return
        ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
        observer.context.applicationContext.unregisterComponentCallbacks(observer.componentCallbacks)
        observer.callbacksRegistered = false
    }
}
