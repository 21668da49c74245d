package com.solvivo.paymentlinks.executor

/**
 * Default no-op handler for optional SDK callbacks.
 *
 * Implements [Function1] so it can be passed directly wherever a simple
 * callback is expected. The provided argument is ignored.
 */
internal object NoOpHandler : (Any?) -> Unit {
    /**
     * Accepts any value, null included, and does nothing.
     */
    override fun invoke(any: Any?) {
        /* no-op */
    }
}
