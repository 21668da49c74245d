/*
 * Launches the controller's status sync in the controller's own scope and returns without waiting
 * for it.
 */
package linking

import kotlinx.coroutines.launch

internal class LaunchRefreshAction(
    private val controller: LinkController,
) : () -> Unit {
    override fun invoke() {
        controller.scope.launch { controller.syncStatusDuringWebView() }
    }
}
