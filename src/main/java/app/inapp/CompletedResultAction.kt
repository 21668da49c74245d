package app.inapp

import co.gartelor.link.api.InAppScreenResult

/** Closes the host dialog with [InAppScreenResult.Completed]. */
internal class CompletedResultAction(private val dialog: InAppScreenDialog) : () -> Unit {
    /**
     * Goes through closeWith, so an earlier recorded outcome still wins.
     */
    override fun invoke() = dialog.closeWith(InAppScreenResult.Completed)
}
