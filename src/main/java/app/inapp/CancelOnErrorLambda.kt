/*
 * Clears the manager's open screen, then closes the dialog as Cancelled on the main thread; the
 * error itself is ignored.
 */
package app.inapp

import co.gartelor.link.api.InAppScreenResult

internal class CancelOnErrorLambda(private val owner: InAppScreenManager, private val dialog: ScreenHost) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        owner.openScreen = null
        val screen = dialog as InAppScreenDialog
        screen.runOnMainThread(ResultAction(screen, InAppScreenResult.Cancelled))
    }
}
