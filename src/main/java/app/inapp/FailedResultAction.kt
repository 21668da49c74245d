/*
 * Closes the dialog as Failed with the given message, or a default when null.
 */
package app.inapp

import co.gartelor.link.api.InAppScreenResult

internal class FailedResultAction(
    private val dialog: InAppScreenDialog,
    private val message: String?,
) : () -> Unit {
    override fun invoke() = dialog.closeWith(InAppScreenResult.Failed(message ?: "WebView error"))
}
