/*
 * Each block class wraps one call as a suspend function from HttpRequest to ApiResult, and every
 * block funnels into the private send extension. send picks a retry policy, builds an executor
 * from the boot's connection settings and puts one deadline over the whole run. Only
 * ConfirmOrderBlock passes its own policy, which turns on order polling. The other blocks get a
 * single attempt whose deadline comes from the connection timeouts.
 */
package com.solvivo.paymentlinks.repository

import com.solvivo.paymentlinks.apicalls.ChargePendingPredicate
import com.solvivo.paymentlinks.apicalls.NotChargePendingPredicate
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.executor.DefaultHttpExecutor
import com.solvivo.paymentlinks.network.ApiResult
import com.solvivo.paymentlinks.network.HttpError
import com.solvivo.paymentlinks.network.HttpRequest
import com.solvivo.paymentlinks.network.WithRetry
import com.solvivo.paymentlinks.network.data.dto.request.AnalyticEventRequestDTO
import com.solvivo.paymentlinks.network.data.dto.request.ConfirmOrderRequestDTO
import com.solvivo.paymentlinks.network.data.dto.request.LogEventRequestDTO
import com.solvivo.paymentlinks.network.data.dto.response.BootResponseDTO
import com.solvivo.paymentlinks.network.data.dto.response.CancelSessionResponseDTO
import com.solvivo.paymentlinks.network.data.dto.response.ConnectionDTO
import com.solvivo.paymentlinks.network.data.dto.response.OrderResponseDTO
import com.solvivo.paymentlinks.network.data.dto.response.PricePointsDTO
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Sends the request through DefaultHttpExecutor with the boot's connection timeouts and decodes the
 * body with serializer. Past policy.timeoutMs the result is a 500, which ResultMapper reports as a
 * timeout.
 */
private suspend fun HttpRequest.send(serializer: KSerializer<*>, policy: WithRetry? = null): ApiResult {
    // Before the boot response exists, or when its settings carry no connection block,
    // ConnectionDTO's defaults apply.
    val connection = ConfigManager.bootResponse?.settings?.network?.connection ?: ConnectionDTO()
    // Without a policy the deadline is the sum of the two connection timeouts, read as
    // milliseconds by withTimeoutOrNull: 10000 and 20000 give 30000.
    val retry = policy ?: WithRetry(1, 0, (connection.requestTimeout + connection.responseTimeout).toLong())
    // Integer division: a responseTimeout of 2500 passes 2. The executor's attempt count follows
    // the chosen policy.
    val executor = DefaultHttpExecutor(PaymentLinksRepoImpl.json, connection.responseTimeout / 1000, retry.maxAttempts)
    // The deadline covers every attempt and poll together, not each one, so a long polling run is
    // cut off mid-way.
    return withTimeoutOrNull(retry.timeoutMs) { executor.executeWithRetryPolling(this@send, retry, serializer) }
        ?: HttpError(500, "", this)
}

internal class BootBlock : suspend (HttpRequest) -> ApiResult {
    /**
     * The decoded value is a BootResponseDTO.
     */
    override suspend fun invoke(request: HttpRequest) = request.send(BootResponseDTO.serializer())
}

internal class PricePointsBlock : suspend (HttpRequest) -> ApiResult {
    /**
     * The decoded value is a PricePointsDTO.
     */
    override suspend fun invoke(request: HttpRequest) = request.send(PricePointsDTO.serializer())
}

internal class PostLogEventBlock(val dto: LogEventRequestDTO) : suspend (HttpRequest) -> ApiResult {
    override suspend fun invoke(request: HttpRequest) = request.send(Unit.serializer())
}

internal class PostAnalyticsEventBlock(val dto: AnalyticEventRequestDTO) : suspend (HttpRequest) -> ApiResult {
    override suspend fun invoke(request: HttpRequest) = request.send(Unit.serializer())
}

internal class CancelSessionBlock(val token: String) : suspend (HttpRequest) -> ApiResult {
    /**
     * The decoded value is a CancelSessionResponseDTO.
     */
    override suspend fun invoke(request: HttpRequest) = request.send(CancelSessionResponseDTO.serializer())
}

/** Polls the order while it is pending, with the boot's order-validation retry, rate and timeout. */
internal class ConfirmOrderBlock(
    val dto: ConfirmOrderRequestDTO,
    private val chargePendingPredicate: ChargePendingPredicate,
    private val notChargePendingPredicate: NotChargePendingPredicate
) : suspend (HttpRequest) -> ApiResult {
    /**
     * copy keeps the retry count, rate and timeout from the order-validation config and replaces
     * only the two poll hooks. Both hooks cast the decoded value, so this works only when the
     * response decodes to OrderResponseDTO. pollConsume narrows the default NoOpConsumer: only a
     * poll that isn't charge-pending counts as an attempt.
     */
    override suspend fun invoke(request: HttpRequest) = request.send(
        OrderResponseDTO.serializer(),
        PaymentLinksRepoImpl.toRetryConfig(PaymentLinksRepoImpl.getOrderValidation()).copy(
            pollWhile = { chargePendingPredicate(it as OrderResponseDTO) },
            pollConsume = { notChargePendingPredicate(it as OrderResponseDTO) }
        )
    )
}
