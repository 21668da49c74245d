/*
 * Callback that logs which in-app screen was presented, at info level under the WebView tag, using
 * the type's string form.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.InAppScreenType
import co.gartelor.link.api.info

internal object ScreenPresentedLogger : (InAppScreenType) -> Unit {
    override fun invoke(screenType: InAppScreenType) = logScreenPresented(screenType)

    private fun logScreenPresented(screenType: InAppScreenType) {
        GartelorLink.logger.info("GartelorLink.WebView", "Screen presented: $screenType")
    }
}
