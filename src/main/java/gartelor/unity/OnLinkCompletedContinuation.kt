package gartelor.unity

import co.gartelor.link.api.GartelorLink

/**
 * Runs GartelorLink.invokeOnLinkCompleted without a link time and hands back its result.
 */
internal class OnLinkCompletedContinuation(private val link: GartelorLink) {
    /**
     * With Result<*>, callers see success or failure, with the value's type erased.
     */
    suspend operator fun invoke(): Result<*> {
        return link.invokeOnLinkCompleted(null)
    }
}
