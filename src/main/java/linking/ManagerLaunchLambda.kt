/*
 * Launches ManagerStartTask in a new coroutine on the manager's scope and returns without waiting
 * for it.
 */
package linking

import kotlinx.coroutines.launch

internal class ManagerLaunchLambda(
    private val manager: LinkController,
) {
    operator fun invoke() {
        manager.scope.launch {
            ManagerStartTask(manager).run()
        }
    }
}
