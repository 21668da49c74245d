/*
 * Wraps the manager's syncStatusDuringWebView call as a suspendable task.
 */
package linking

internal class ManagerStartTask(
    private val manager: LinkController,
) {
    suspend fun run() {
        manager.syncStatusDuringWebView()
    }
}
