package gartelor.unity

import co.gartelor.link.api.GartelorLink

/**
 * Reads GartelorLink.onLinkCancelled at each call, invoking whichever handler it holds then.
 */
internal object LinkCancelledInvoker : () -> Unit {
    override fun invoke() {
        GartelorLink.onLinkCancelled.invoke()
    }
}
