package app.inapp

import co.gartelor.link.api.InAppScreenResult

/**
 * Clears the manager's pending state, releases its mutex and, when the flag is set, passes the
 * result to [onDismissed].
 */
internal suspend fun unlockAndInvoke(owner: InAppScreenManager, delivered: Boolean, onDismissed: suspend (InAppScreenResult?) -> Unit, result: InAppScreenResult?) {
    // Pending state is cleared before unlocking, so the next holder of the mutex starts clean.
    owner.openType = null
    owner.openScreen = null
    owner.openUrl = null
    owner.mutex.unlock()
    if (delivered) {
        // Runs after unlock, so onDismissed can take the mutex again.
        onDismissed(result)
    }
}
