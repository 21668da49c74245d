/*
 * Holds a screen type and its result so that a later call with no arguments passes both to
 * GartelorLink.onScreenDismissed.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType

 internal class ScreenDismissedInvoker(
     private val type: InAppScreenType,
     private val result: InAppScreenResult,
 ) : () -> Unit {
     override fun invoke() {
         GartelorLink.onScreenDismissed.invoke(type, result)
     }
 }
