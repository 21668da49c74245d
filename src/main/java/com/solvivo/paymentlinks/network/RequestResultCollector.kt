package com.solvivo.paymentlinks.network

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ExecutorEvent>.RequestResultCollector(
    request: HttpRequest,
    execute: suspend (HttpRequest) -> ApiResult,
) {
    // RequestStarted is always emitted before the result event.
    emit(ExecutorEvent.RequestStarted(request))
    emit(
        try {
            ResultMapper.toUiState(execute(request))
        } catch (t: Throwable) {
            ExecutorEvent.ErrorEvent(
                UnknownFailure(
                    request = request,
                    message = t.message ?: "requestResultFlow()",
                    cause = t,
                ),
            )
        },
    )
}
