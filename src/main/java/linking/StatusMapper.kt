package linking

import co.gartelor.link.api.Status
import link.api.BlockedState
import link.api.EligibleState
import link.api.LinkState
import link.api.LinkedState
import link.api.UnavailableState

internal object StatusMapper {

    /**
     * Sets all three token fields on every call, so only the tokens of the current state survive
     * and earlier values never linger.
     */
    fun toStatus(
        state: LinkState,
        info: LinkInfoHolder,
        onUnknown: () -> Unit,
    ): Status = when (state) {
        is EligibleState -> {
            info.primaryToken = state.token
            info.secondaryToken = null
            info.tertiaryToken = null
            Status.Eligible
        }
        is LinkedState -> {
            info.primaryToken = null
            info.secondaryToken = state.secondaryToken
            info.tertiaryToken = state.tertiaryToken
            Status.Linked(state.linkedAt)
        }
        is UnavailableState -> {
            info.primaryToken = null
            info.secondaryToken = null
            info.tertiaryToken = null
            // Only the exact reason "unknown_status" fires the callback; the result is
            // NotAvailable either way.
            if (state.reason == "unknown_status") onUnknown()
            Status.NotAvailable(state.reason)
        }
        is BlockedState -> {
            info.primaryToken = null
            info.secondaryToken = null
            info.tertiaryToken = null
            Status.Blocked(state.reason)
        }
    }
}
