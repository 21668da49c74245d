/*
 * Sends one log event: the request is encoded with the repository's shared JSON instance and
 * posted to the boot log URL, and the caller gets the flow from ResultMapper.fetchFlow, which
 * pairs the HTTP request with a PostLogEventBlock built from the same event.
 */
package com.solvivo.paymentlinks.apicalls

import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.network.HttpRequest
import com.solvivo.paymentlinks.network.ResultMapper
import com.solvivo.paymentlinks.network.data.dto.request.LogEventRequestDTO
import com.solvivo.paymentlinks.repository.PaymentLinksRepoImpl
import com.solvivo.paymentlinks.repository.PostLogEventBlock
import kotlinx.coroutines.flow.Flow

/** Posts the log event as JSON to the log URL from the boot configuration. */
class LogEventFunction : (LogEventRequestDTO) -> Flow<*> {
    override operator fun invoke(
        logEventRequest: LogEventRequestDTO
    ): Flow<*> {
        // Needs bootLog loaded first; if it is null, the !! throws NullPointerException.
        val logUrl = ConfigManager.bootLog!!.logUrl
        val body = PaymentLinksRepoImpl.json.encodeToString(
            LogEventRequestDTO.serializer(),
            logEventRequest
        )
        return ResultMapper.fetchFlow(
            HttpRequest("POST", logUrl, body = body),
            PostLogEventBlock(logEventRequest)
        )
    }
}
