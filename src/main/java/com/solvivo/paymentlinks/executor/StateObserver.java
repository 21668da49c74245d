package com.solvivo.paymentlinks.executor;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Runs the current handler objects for each value the flow emits.
 */
public final class StateObserver {

    public final Flow flow;

    public Object loadingState;
    public Object idleState;
    public Object errorState;

    public StateObserver(Flow flow) {
        this.flow = flow;

        // Default handlers, used until callers replace these fields.
        this.loadingState = NoOpRequestHandler.INSTANCE;
        this.idleState = NoOpHandler.INSTANCE;
        this.errorState = InternalSdkErrorHandler.INSTANCE;
    }

    /**
     * Collection runs in the given scope; cancel the returned Job to stop observing.
     */
    public final Job observeIn(CoroutineScope scope) {
        return FlowKt.launchIn(FlowKt.onEach(this.flow, new StateObserver$observeIn$1(this, null)), scope);
    }

}
