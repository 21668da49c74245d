package com.solvivo.paymentlinks.executor

import com.solvivo.paymentlinks.network.ErrorEvent
import com.solvivo.paymentlinks.network.ExecutorEvent
import com.solvivo.paymentlinks.network.SuccessEvent
import com.solvivo.paymentlinks.network.RequestStarted

/**
 * Dispatches executor events to the matching handler callbacks.
 *
 * @property handlers Provider for event handlers
 */
internal class EventDispatcher(private val handlers: StateObserver) : suspend (ExecutorEvent) -> Unit {

    /**
     * Each event goes to exactly one handler. A SuccessEvent moves to the idle state, not the
     * error state.
     */
    override suspend fun invoke(event: ExecutorEvent) {
        when (event) {
            is RequestStarted -> handlers.loadingState(event.request)
            is SuccessEvent -> handlers.idleState(event.value)
            is ErrorEvent -> handlers.errorState(event.error)
        }
    }
}
