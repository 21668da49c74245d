package linking

import co.gartelor.link.core.manager.SdkLifecycleObserver

internal class OrientationChangeTask(
    private val observer: SdkLifecycleObserver,
    private val orientation: String,
) {
    /**
     * Forwards "landscape" or "portrait" to the observer's orientation-change callback.
     */
    suspend fun run() {
        observer.onOrientationChanged(orientation)
    }
}
