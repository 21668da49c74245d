/*
 * Collects an upstream flow through an ErrorMappingCollector built from the downstream collector
 * and an ErrorMapper. collect passes the coroutine-suspended marker on unchanged and otherwise
 * returns Unit.
 */
package com.solvivo.paymentlinks.apicalls;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {

    public final Flow upstream;
    public final ErrorMapper mapper;

    public MappedFlow(Flow upstream, ErrorMapper mapper) {
        this.upstream = upstream;
        this.mapper = mapper;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect(new ErrorMappingCollector(collector, this.mapper), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
