/*
 * Writes a new status to the controller's flow and fires the side effects of an actual change: the
 * status callback, notification polling when Linked, and a link-completed notice. Returns true
 * only when that notice was due.
 */
package linking

import co.gartelor.link.api.GartelorLink
import co.gartelor.link.api.Status
import kotlinx.coroutines.flow.update

internal class StatusChangeLambda(
    private val controller: LinkController,
    private val newStatus: Status,
    private val notifyLinked: Boolean,
) {
    suspend operator fun invoke(): Boolean {
        // The old value is read before the update so it can be compared afterwards.
        val previousStatus = controller.statusFlow.value
        controller.statusFlow.update { newStatus }
        // An identical status is still written but fires nothing and returns false, so repeated
        // updates stay silent.
        if (previousStatus == newStatus) {
            return false
        }
        GartelorLink.invokeOnStatusChanged(newStatus)
        if (newStatus is Status.Linked &&
            controller.notificationPoller.isPollingEnabled()
        ) {
            controller.notificationPoller.startPolling()
        }
        // The notice is due only on entry into Linked, for example NotLinked to Linked with
        // notifyLinked true. A change from one Linked value to another fires the status callback
        // but not completion.
        val shouldNotifyLinked =
            notifyLinked &&
                previousStatus !is Status.Linked &&
                newStatus is Status.Linked
        if (shouldNotifyLinked) {
            val linkedAt = (newStatus as Status.Linked).linkedAt
            // With an in-app screen active, linkedAt is stored in pendingLinkedAt instead of firing
            // completion.
            if (controller.inAppScreens.currentScreen != null) {
                controller.pendingLinkedAt = linkedAt
            } else {
                GartelorLink.invokeOnLinkCompleted(linkedAt)
            }
        }
        return shouldNotifyLinked
    }
}
