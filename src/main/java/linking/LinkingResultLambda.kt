/*
 * Reports that the linking screen was dismissed, then hands its result to the controller, treating
 * a null result as Cancelled.
 */
package linking

import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType

internal class LinkingResultLambda(
    private val controller: LinkController,
) {
    suspend operator fun invoke(result: InAppScreenResult?) {
        controller.notifyScreenDismissed(InAppScreenType.LINKING, result)
        controller.handleLinkResult(
            result = result ?: InAppScreenResult.Cancelled,
        )
    }
}
