/*
 * Serves as the loading-state hook of the order validation StateObserver started in
 * DeeplinkCallback, logging each request it sends as the request's toCurl text.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.network.HttpRequest

/** Logs a single order validation poll request. */
internal object OrderValidationRequestLogger : (HttpRequest) -> Unit {
    override fun invoke(request: HttpRequest) {
        Logger.log(LogEvent.LogOrderValidationRequest(request.toCurl()))
    }
}
