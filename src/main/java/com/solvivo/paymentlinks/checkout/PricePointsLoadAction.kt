package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.executor.StateObserver
import com.solvivo.paymentlinks.usecase.GetPricePointsUseCase

internal object PricePointsLoadAction : () -> Unit {
    override fun invoke() {
        // This does nothing until a controller is published. Results arrive asynchronously through
        // the controller's scope.
        CheckoutController.instance?.run {
            Logger.log(LogEvent.LogPricePointGet)
            StateObserver(GetPricePointsUseCase().execute(Unit)).apply {
                loading = PricePointRequestLogger
                idle = PricePointsSuccessHandler(this@run)
                error = PricePointsFailHandler2(this@run)
            }.observe(scope)
        }
    }
}
