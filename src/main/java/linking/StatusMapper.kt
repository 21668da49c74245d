/*
 * Maps a LinkState from the link API to a public Status and, as a side effect, copies the state's
 * URLs into a LinkInfoHolder. Only the Eligible and Linked states carry URLs; the other states
 * clear all three fields.
 */
package linking

import co.gartelor.link.api.Status
import link.api.BlockedState
import link.api.EligibleState
import link.api.LinkState
import link.api.LinkedState
import link.api.UnavailableState

internal object StatusMapper {

    /**
     * Sets all three URL fields on every call, so only the URLs of the current state survive
     * and earlier values never linger.
     */
    fun toStatus(
        state: LinkState,
        info: LinkInfoHolder,
        onUnknown: () -> Unit,
    ): Status = when (state) {
        is EligibleState -> {
            info.linkingUrl = state.linkingUrl
            info.rewardHubUrl = null
            info.offerUrl = null
            Status.Eligible
        }
        is LinkedState -> {
            info.linkingUrl = null
            info.rewardHubUrl = state.rewardHubUrl
            info.offerUrl = state.offerUrl
            Status.Linked(state.linkedAt)
        }
        is UnavailableState -> {
            info.linkingUrl = null
            info.rewardHubUrl = null
            info.offerUrl = null
            // onUnknown fires only for the exact reason unknown_status. The state still maps to
            // NotAvailable carrying that reason, the same as any other reason.
            if (state.reason == "unknown_status") onUnknown()
            Status.NotAvailable(state.reason)
        }
        is BlockedState -> {
            info.linkingUrl = null
            info.rewardHubUrl = null
            info.offerUrl = null
            Status.Blocked(state.reason)
        }
    }
}
