/*
 * Runs one request each time the flow is collected and emits two events: RequestStarted, then
 * either the mapped result or an error event.
 */
package com.solvivo.paymentlinks.network

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/** The flow ResultMapper.fetchFlow hands out: the collector below over one request. */
internal fun requestResultFlow(request: HttpRequest, execute: suspend (HttpRequest) -> ApiResult) =
    flow { RequestResultCollector(request, execute) }

internal suspend fun FlowCollector<ExecutorEvent>.RequestResultCollector(
    request: HttpRequest,
    execute: suspend (HttpRequest) -> ApiResult,
) {
    emit(RequestStarted(request))
    emit(
        try {
            ResultMapper.toEvent(execute(request))
        } catch (t: Throwable) {
            ErrorEvent(
                UnknownFailure(
                    request = request,
                    message = t.message ?: "requestResultFlow()",
                    cause = t,
                ),
            )
        },
    )
}
