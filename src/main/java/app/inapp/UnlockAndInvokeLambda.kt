package app.inapp

import kotlin.jvm.internal.Ref

/**
 * Clears the manager's pending state, releases its mutex and, when the flag is set, passes the
 * result to [lambda].
 */
internal suspend fun unlockAndInvoke(owner: InAppScreenManager, cancelledRef: Ref.BooleanRef, lambda: suspend (Any?) -> Unit, resultRef: Ref.ObjectRef<Any?>) {
    // Pending state is cleared before unlocking, so the next holder of the mutex starts clean.
    owner.openType = null
    owner.openScreen = null
    owner.openUrl = null
    owner.mutex.unlock()
    if (cancelledRef.element) {
        // Runs after unlock, so the lambda can take the mutex again.
        lambda.invoke(resultRef.element)
    }
}
