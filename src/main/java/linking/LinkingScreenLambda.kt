/*
 * When invoked, asks the controller to close the linking in-app screen.
 */
package linking

import co.gartelor.link.api.InAppScreenType

internal class LinkingScreenLambda(
    private val controller: LinkController,
) {
    suspend operator fun invoke() {
        controller.closeInAppScreen(InAppScreenType.LINKING)
    }
}
