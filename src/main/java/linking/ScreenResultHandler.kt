/*
 * Handles a screen result in order: it reports the request through ScreenRequestRunner, which also
 * sets the shared completed flag, then logs the result and refreshes the manager for that screen
 * type.
 */
package linking

import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import tracking.ScreenRequest

internal class ScreenResultHandler(
    private val manager: LinkController,
    private val screenType: InAppScreenType,
    private val request: ScreenRequest,
    private val completed: Ref.BooleanRef,
) {
    suspend fun run(result: InAppScreenResult) {
        // Runs to completion even if this coroutine is cancelled.
        withContext(NonCancellable) {
            // Only the report is shielded from cancellation. The logging and refresh after it can
            // still be cancelled.
            ScreenRequestRunner(manager, request, completed).run()
        }
        manager.logScreenResult(screenType, result)
        manager.refreshAfterScreen(screenType)
    }
}
