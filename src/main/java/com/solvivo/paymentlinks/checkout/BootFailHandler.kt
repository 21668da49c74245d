package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.models.InternalSdkError

/** Called when boot fails. Reports the error to the checkout callback via onInitializeFailed. */
internal class BootFailHandler(private val controller: CheckoutController) : (InternalSdkError) -> Unit {
    override fun invoke(result: InternalSdkError) {
        Logger.log(LogEvent.LogBootResponseFail(result.type.message))
        // Only result.type reaches the callback. The second log runs only if onInitializeFailed
        // returns without throwing.
        controller.checkoutCallback.onInitializeFailed(result.type)
        Logger.log(LogEvent.LogBootCallbackFail(result.type.message))
    }
}
