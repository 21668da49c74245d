package linking

import co.gartelor.link.core.manager.SdkLifecycleObserver

internal class OrientationChangeTask(
    private val observer: SdkLifecycleObserver,
    private val orientation: String,
) {
    /**
     * Forwards "landscape" or "portrait" to the observer's notification callbacks.
     */
    suspend fun run() {
        observer.notificationCallbacks(orientation)
    }
}
