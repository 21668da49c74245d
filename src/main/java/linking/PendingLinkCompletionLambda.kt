/*
 * Delivers a pending linkedAt to the link-completed callback once, clearing it first. It does
 * nothing when no value is pending.
 */
package linking

import co.gartelor.link.api.GartelorLink

internal class PendingLinkCompletionLambda(private val owner: LinkController) : suspend () -> Unit {
    override suspend fun invoke() {
        owner.pendingLinkedAt?.let { linkedAt ->
            owner.pendingLinkedAt = null
            GartelorLink.invokeOnLinkCompleted(linkedAt)
        }
    }
}
