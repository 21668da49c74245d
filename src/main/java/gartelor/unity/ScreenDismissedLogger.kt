/*
 * Two-argument callback that logs an in-app screen's dismissal at info level under the WebView
 * tag.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType
import co.gartelor.link.api.info

internal object ScreenDismissedLogger : (InAppScreenType, InAppScreenResult) -> Unit {
    override fun invoke(screenType: InAppScreenType, result: InAppScreenResult) = logScreenDismissed(screenType, result)

    private fun logScreenDismissed(screenType: InAppScreenType, result: InAppScreenResult) {
        // The message shows the screen type's string form, followed by the result in parentheses.
        GartelorLink.logger.info(
            "GartelorLink.WebView",
            "Screen dismissed: $screenType ($result)"
        )
    }
}
