/*
 * Zero-argument callback that logs a user's cancellation of linking at info level under the
 * linking tag.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.info

internal object LinkCancelledLogger : () -> Unit {
    override fun invoke() = logLinkCancelled()

    private fun logLinkCancelled() {
        GartelorLink.logger.info("GartelorLink.Linking", "Linking cancelled by user")
    }
}
