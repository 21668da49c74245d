package com.solvivo.paymentlinks.executor

import com.solvivo.paymentlinks.models.InternalSdkError

/**
 * Default handler for [InternalSdkError] values.
 *
 * This handler ignores the provided error.
 */
internal object InternalSdkErrorHandler : (InternalSdkError) -> Unit {
    /**
     * Discards the error; nothing is logged or rethrown.
     */
    override fun invoke(internalSdkError: InternalSdkError) { }
}
