/*
 * Starts a price-point fetch on the current CheckoutController. It logs the request, then runs a
 * StateObserver whose loading, success and error states go to a logger and to handlers bound to
 * that controller.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.executor.StateObserver
import com.solvivo.paymentlinks.apicalls.PricePointsErrorMapper

internal object PricePointsLoadAction : () -> Unit {
    override fun invoke() {
        // With no controller instance, nothing is logged or requested.
        CheckoutController.instance?.run {
            Logger.log(LogEvent.LogPricePointGet)
            StateObserver(PricePointsErrorMapper().wrapValue(Unit)).apply {
                loadingState = PricePointRequestLogger
                idleState = PricePointsSuccessHandler(this@run)
                errorState = PricePointsResponseFailHandler(this@run)
            }.observeIn(scope)
        }
    }
}
