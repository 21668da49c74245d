/*
 * Callback that logs each status it receives at info level under the lifecycle tag, using the
 * status's string form.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.Status
import co.gartelor.link.api.info

internal object StatusChangedLogger : (Status) -> Unit {
    override fun invoke(status: Status) = logStatusChanged(status)

    private fun logStatusChanged(status: Status) {
        GartelorLink.logger.info("GartelorLink.Lifecycle", "Status changed: $status")
    }
}
