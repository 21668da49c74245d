/*
 * Callback that logs a GartelorLinkError at error level under the linking tag, using the error's
 * string form in the message.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.api.error

internal object LinkingFailureLogger : (GartelorLinkError) -> Unit {
    override fun invoke(e: GartelorLinkError) = logLinkFailure(e)

    private fun logLinkFailure(e: GartelorLinkError) {
        GartelorLink.logger.error("GartelorLink.Linking", "Linking failed: $e")
    }
}
