/*
 * Holds a screen type so that a later call with no arguments passes it to
 * GartelorLink.onScreenPresented.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.InAppScreenType

 internal class ScreenPresentedInvoker(
     private val type: InAppScreenType,
 ) : () -> Unit {
     override fun invoke() {
         GartelorLink.onScreenPresented.invoke(type)
     }
 }
