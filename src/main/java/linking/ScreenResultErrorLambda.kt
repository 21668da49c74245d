/*
 * Logs a screen result and then fetches the link status again. If that fetch fails, the error is
 * mapped and reported through the SDK error callback.
 */
package linking

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.InAppScreenResult
import app.http.ErrorMapper
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class ScreenResultErrorLambda(
    private val controller: LinkController,
) {
    suspend operator fun invoke(result: InAppScreenResult) {
        controller.logLinkResult(result)
        val state = controller.fetchStatusAfterLinking()
        // A successful fetch ends here, so only a failed fetch goes on to the error reporting
        // below.
        val error = state.exceptionOrNull() ?: return
        // Only Completed results also queue a link_failed event with reason state_fetch_failed.
        // Other results go straight to the error callback.
        if (result is InAppScreenResult.Completed) {
            controller.tracker.enqueue(
                "link_failed",
                buildJsonObject { put("reason", "state_fetch_failed") },
            )
        }
        GartelorLink.invokeOnError(ErrorMapper.toSdkError(error))
    }
}
