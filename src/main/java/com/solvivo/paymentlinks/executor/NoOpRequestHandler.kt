package com.solvivo.paymentlinks.executor

import com.solvivo.paymentlinks.network.HttpRequest

/**
 * Default no-op handler for [HttpRequest] callbacks.
 *
 * Implements [Function1] so it can be passed directly as a lambda/callback.
 */
internal object NoOpRequestHandler : (HttpRequest) -> Unit {
    /**
     * Ignores the request and returns at once.
     */
    override fun invoke(request: HttpRequest) { /* no-op */ }
}
