package app.inapp

import co.gartelor.link.api.InAppScreenResult

/** Closes the host dialog with [result]. */
internal class ResultAction(
    private val dialog: InAppScreenDialog,
    private val result: InAppScreenResult,
) : () -> Unit {
    /**
     * Goes through closeWith, so only the first recorded result is kept.
     */
    override fun invoke() = dialog.closeWith(result)
}
