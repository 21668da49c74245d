/*
 * A suspendable task that asks the manager to close the in-app screen of the given type.
 */
package linking

import co.gartelor.link.api.InAppScreenType

internal class ScreenCloseAction(
    private val manager: LinkController,
    private val screenType: InAppScreenType,
) {
    suspend fun run() {
        manager.closeInAppScreen(screenType)
    }
}
