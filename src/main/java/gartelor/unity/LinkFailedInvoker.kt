/*
 * Holds a link error and, when invoked with no arguments, passes it to GartelorLink.onLinkFailed.
 */
package gartelor.unity

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.GartelorLinkError

 internal class LinkFailedInvoker(private val error: GartelorLinkError) : () -> Unit {
     override fun invoke() {
         GartelorLink.onLinkFailed.invoke(error)
     }
 }
