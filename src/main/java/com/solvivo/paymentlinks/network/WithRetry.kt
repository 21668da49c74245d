/*
 * Retry settings; by default no server error or extra code is retried, the network isn't observed,
 * and pollWhile is null.
 */
package com.solvivo.paymentlinks.network

data class WithRetry(
    val maxAttempts: Int,
    val delayBetweenMs: Long,
    val timeoutMs: Long,
    val retryOnServerError: Boolean = false,
    val retryOnCodes: Set<Int> = emptySet(),
    val observeNetwork: Boolean = false,
    val pollWhile: ((Any?) -> Boolean)? = null,
    val pollConsume: (Any?) -> Boolean = NoOpConsumer,
) : BaseResponse()
