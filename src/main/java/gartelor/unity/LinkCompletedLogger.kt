/*
 * Callback that takes the linkedAt string and puts it unchanged into an info message under the
 * linking tag.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.info

internal object LinkCompletedLogger : (String) -> Unit {
    override fun invoke(linkedAt: String) = logLinkCompleted(linkedAt)

    private fun logLinkCompleted(linkedAt: String) {
        GartelorLink.logger.info("GartelorLink.Linking", "Link completed (linkedAt: $linkedAt)")
    }
}
