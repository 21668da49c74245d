package gartelor.unity

import co.gartelor.link.api.GartelorLink

/**
 * Runs GartelorLink.invokeOnLinkCancelled and hands back its result.
 */
internal class OnLinkCancelledContinuation(private val link: GartelorLink) {
    /**
     * With Result<*>, callers can tell success from failure but get no typed value.
     */
    suspend operator fun invoke(): Result<*> {
        return link.invokeOnLinkCancelled()
    }
}
