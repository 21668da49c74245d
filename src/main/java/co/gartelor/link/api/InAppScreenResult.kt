/*
 * Models how an in-app screen ended: completed, cancelled, or failed with a reason.
 */
package co.gartelor.link.api

sealed class InAppScreenResult {
    object Completed : InAppScreenResult() {
        override fun toString() = "Completed"
    }
    object Cancelled : InAppScreenResult() {
        override fun toString() = "Cancelled"
    }
    data class Failed(val reason: String) : InAppScreenResult()
}
