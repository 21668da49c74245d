/*
 * Pairs an SdkError type with an optional message, which defaults to empty, and an optional cause.
 */
package com.solvivo.paymentlinks.models

import com.solvivo.paymentlinks.constants.SdkError

internal data class InternalSdkError(
    val type: SdkError,
    val message: String? = "",
    val cause: Throwable? = null
) {
    /**
     * Reads type.code on every access instead of storing its own copy.
     */
    val code get() = type.code
}
