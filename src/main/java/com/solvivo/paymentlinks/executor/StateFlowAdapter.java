/*
 * Adapts a StateFlow into a plain Flow. Collection delegates to the source with the caller's
 * collector wrapped, and the result is normalized: a suspended call passes through as such and any
 * completion yields Unit.
 */
package com.solvivo.paymentlinks.executor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Flow that forwards the values of a StateFlow through a FlowCollectorAdapter.
 */
public final class StateFlowAdapter implements Flow {

    public final StateFlow source;
    public StateFlowAdapter(StateFlow source){
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new FlowCollectorAdapter(collector), continuation);
        return (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
    }
}
