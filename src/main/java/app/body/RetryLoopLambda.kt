/*
 * Loops until the scope is cancelled, waiting and then calling pollOnce. It re-reads failureCount
 * and intervalSeconds on every round, so changes that pollOnce makes apply to the next wait.
 */
package app.body

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.min

internal class RetryLoopLambda(private val owner: NotificationPoller) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            val failureCount = owner.failureCount
            var seconds = owner.intervalSeconds
            // Back off exponentially after failures, capped at 300 seconds.
            if (failureCount != 0) {
                // The multiplier is 2 to the power min(failures, 5), so an interval of 10 with 3
                // failures waits 80s, and with 7 failures 320s is cut to 300s.
                seconds = min(seconds * (1 shl min(failureCount, 5)), 300)
            }
            delay(seconds * 1000L)
            owner.pollOnce()
        }
    }
}
