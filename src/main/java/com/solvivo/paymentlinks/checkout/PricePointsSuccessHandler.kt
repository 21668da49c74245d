package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.network.data.dto.response.PricePointsDTO

/** Called with the price-point list on success. Forwards the result to the checkout callback's onPricePointsSuccess. */
internal class PricePointsSuccessHandler(private val controller: CheckoutController) : (PricePointsDTO) -> Unit {
    override fun invoke(result: PricePointsDTO) {
        // The response is logged before the callback and a second event after it. A missing second
        // event means onPricePointsSuccess threw.
        Logger.log(LogEvent.LogPricePointResponseSuccess(result))
        controller.checkoutCallback.onPricePointsSuccess(result)
        Logger.log(LogEvent.LogPricePointCallbackSuccess)
    }
}
