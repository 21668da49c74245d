/*
 * Passes an in-app screen result, with the stored screen type, to the manager's
 * notifyScreenDismissed.
 */
package linking

import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType

internal class ScreenResultForwarder(
    private val manager: LinkController,
    private val screenType: InAppScreenType,
) {
    suspend fun run(result: InAppScreenResult) {
        manager.notifyScreenDismissed(screenType, result)
    }
}
