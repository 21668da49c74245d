package app.inapp

import co.gartelor.link.api.InAppScreenResult

/** Closes the host dialog with [InAppScreenResult.Cancelled]. */
internal class CancelledResultAction(private val dialog: InAppScreenDialog) : () -> Unit {
    /**
     * Goes through closeWith, so an earlier recorded outcome still wins.
     */
    override fun invoke() = dialog.closeWith(InAppScreenResult.Cancelled)
}
