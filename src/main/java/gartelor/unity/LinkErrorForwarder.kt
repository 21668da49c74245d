package gartelor.unity

import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.bridge.GartelorLinkBridge

/**
 * Hands the error to GartelorLinkBridge.sendError; same body as LinkErrorReporter.
 */
internal object LinkErrorForwarder : (GartelorLinkError) -> Unit {
    override fun invoke(error: GartelorLinkError) {
        GartelorLinkBridge.sendError(error)
    }
}
