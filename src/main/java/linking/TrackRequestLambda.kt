/*
 * Sends a ScreenRequest to the owner's tracker, using the request's name as the event name and its
 * params() as the event data.
 */
package linking

import kotlinx.coroutines.CoroutineScope
import tracking.ScreenRequest

internal class TrackRequestLambda(
    private val owner: LinkController,
    private val request: ScreenRequest
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.tracker.track(request.name, request.params())
    }
}
