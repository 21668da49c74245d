/*
 * Calls the observer's onBackground with the stored orientation and catches any Throwable, logging
 * it as an error so it does not reach the caller.
 */
package linking

import co.gartelor.link.api.error
import co.gartelor.link.core.manager.SdkLifecycleObserver

internal class BackgroundCallbackRunner(
    private val observer: SdkLifecycleObserver,
    private val orientation: String,
) {
    suspend fun run() {
        try {
            observer.onBackground(orientation)
        } catch (error: Throwable) {
            observer.logger.error("GartelorLink.Lifecycle", "Error in onBackground callback: $error")
        }
    }
}
