package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.api.error

/**
 * Fits any (GartelorLinkError) -> Unit callback and logs the error's string form at error level.
 */
internal object LifecycleErrorLogger : (GartelorLinkError) -> Unit {
    private fun logLinkError(e: GartelorLinkError) {
        GartelorLink.logger.error("GartelorLink.Lifecycle", "Error: $e")
    }

    override fun invoke(e: GartelorLinkError) = logLinkError(e)
}
