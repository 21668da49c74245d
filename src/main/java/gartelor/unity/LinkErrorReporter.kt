package gartelor.unity

import co.gartelor.link.api.GartelorLinkError
import co.gartelor.link.bridge.GartelorLinkBridge

/**
 * Same body as LinkErrorForwarder: hands the error to GartelorLinkBridge.sendError.
 */
internal object LinkErrorReporter : (GartelorLinkError) -> Unit {
    override fun invoke(error: GartelorLinkError) {
        GartelorLinkBridge.sendError(error)
    }
}
