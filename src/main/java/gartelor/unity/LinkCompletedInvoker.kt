package gartelor.unity

import co.gartelor.link.api.GartelorLink

/**
 * Each call passes the same payload fixed at construction to GartelorLink.onLinkCompleted.
 */
internal class LinkCompletedInvoker(private val payload: String) : () -> Unit {
    override fun invoke() {
        GartelorLink.onLinkCompleted.invoke(payload)
    }
}
