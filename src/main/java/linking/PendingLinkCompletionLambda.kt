package linking

import co.gartelor.link.api.GartelorLink

internal class PendingLinkCompletionLambda(private val owner: LinkController) : suspend () -> Unit {
    override suspend fun invoke() {
        owner.lastUrl?.let { url ->
            this.owner.lastUrl = null
            GartelorLink.invokeOnLinkCompleted(url)
        }
    }
}
