/*
 * Passes a new UnknownError to GartelorLink.invokeOnError each time it is invoked.
 */
package di2

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError

class ErrorReportAction {
    suspend operator fun invoke() {
        GartelorLink.invokeOnError(GartelorLinkError.UnknownError())
    }
}
