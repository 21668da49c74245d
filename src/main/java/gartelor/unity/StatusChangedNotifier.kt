/*
 * Zero-argument callback that passes the status captured at construction to
 * GartelorLink.onStatusChanged on each invoke.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.Status

internal class StatusChangedNotifier(private val status: Status) : () -> Unit {
    override operator fun invoke() {
        GartelorLink.onStatusChanged(status)
    }
}
