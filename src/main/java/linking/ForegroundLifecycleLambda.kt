package linking

import co.gartelor.link.api.error
import co.gartelor.link.core.manager.SdkLifecycleObserver

/** ON_START: runs the observer's foreground callback; failures are logged, not rethrown. */
internal class ForegroundLifecycleLambda(
    private val observer: SdkLifecycleObserver,
    private val orientation: String,
) {
    suspend fun run() {
        try {
            observer.onForeground(orientation)
        } catch (error: Throwable) {
            observer.logger.error("GartelorLink.Lifecycle", "Error in onForeground callback: $error")
        }
    }
}

/** ON_DESTROY: runs the observer's stopped callback; failures are logged, not rethrown. */
internal class DestroyLifecycleLambda(private val observer: SdkLifecycleObserver) {
    suspend fun run() {
        try {
            observer.onDestroy(observer.orientation)
        } catch (error: Throwable) {
            observer.logger.error("GartelorLink.Lifecycle", "Error in onDestroy callback: $error")
        }
    }
}
