/*
 * Holds a flow plus three replaceable handlers, which start as default handler instances for
 * loading, idle and error. observeIn runs each flow value through an EventDispatcher given this
 * observer, launches collection in the supplied scope and returns its Job.
 */
package com.solvivo.paymentlinks.executor;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class StateObserver {

    public final Flow flow;

    public Function1 loadingState;
    public Function1 idleState;
    public Function1 errorState;

    public StateObserver(Flow flow) {
        this.flow = flow;

        this.loadingState = NoOpRequestHandler.INSTANCE;
        this.idleState = NoOpHandler.INSTANCE;
        this.errorState = InternalSdkErrorHandler.INSTANCE;
    }

    public final Job observeIn(CoroutineScope scope) {
        return FlowKt.launchIn(FlowKt.onEach(this.flow, new EventDispatcher(this)), scope);
    }

}
