/*
 * Fetches the manager's lifecycle observer and runs LifecycleObserverRegistrar on
 * Dispatchers.Main, suspending until registration is done.
 */
package linking

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ObserverRegisterAction(
    private val manager: LinkController,
) {
    suspend fun run() {
        val observer = manager.lifecycleObserver
        // Register on the main thread.
        withContext(Dispatchers.Main) {
            LifecycleObserverRegistrar(observer).run()
        }
    }
}
