package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.network.HttpRequest

/** Logs the full HTTP request for a price-points fetch. */
internal object PricePointRequestLogger : (HttpRequest) -> Unit {
    override fun invoke(request: HttpRequest) {
        // Logs the request object itself, while order validation logs a curl string.
        Logger.log(LogEvent.LogPricePointHttpRequest(request))
    }
}
