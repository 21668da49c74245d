package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.models.InternalSdkError

/** Called when a price-points fetch fails. Forwards the error to the checkout callback's onPricePointsFail. */
internal class PricePointsResponseFailHandler(private val controller: CheckoutController) : (InternalSdkError) -> Unit {
    override fun invoke(result: InternalSdkError) {
        // Both events carry result.type as sdkError. The second is logged only if
        // onPricePointsFail returns without throwing.
        Logger.log(LogEvent.LogPricePointResponseFail(result.type.message), sdkError = result.type)
        controller.checkoutCallback.onPricePointsFail(result.type)
        Logger.log(LogEvent.LogPricePointCallbackFail(result.type.message), sdkError = result.type)
    }
}
