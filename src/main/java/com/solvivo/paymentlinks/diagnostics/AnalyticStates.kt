package com.solvivo.paymentlinks.diagnostics

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.models.InternalSdkError
import com.solvivo.paymentlinks.network.HttpRequest

internal object SdkInfo {
    fun sdkVersion() = "1.7.0"
}

/** Sends the queued analytics events whenever the network is (back) up after boot. */
internal suspend fun BootstrapJob() {
    ConfigManager.getNetworkObserver().state.collect { state ->
        if (state == 1 && ConfigManager.bootLog != null) AnalyticHandler.drainQueue()
    }
}

/** The observer states of an analytics post: each only logs. */
internal object LoadingState : (HttpRequest) -> Unit {
    override fun invoke(request: HttpRequest) = Logger.log(tag = "AnalyticHandler.sendRequest", message = "Sending event: ${request.url}")
}

internal object SentState : (Any?) -> Unit {
    override fun invoke(result: Any?) = Logger.log(tag = "AnalyticHandler.sendRequest", message = "Event sent.")
}

internal object ErrorState : (InternalSdkError) -> Unit {
    override fun invoke(error: InternalSdkError) = Logger.log(tag = "AnalyticHandler.sendRequest", message = "Failed to send event: $error")
}
