package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.models.InternalSdkError
import com.solvivo.paymentlinks.models.OrderResponseModel

/** Called when the cancel-session request fails. Passes the error on to the controller. */
internal class ValidationFailHandler(
    private val controller: CheckoutController,
    private val orderModel: OrderResponseModel?
) : (InternalSdkError) -> Unit {
    override fun invoke(result: InternalSdkError) {
        // The request error is passed on. CancelSessionHandler passes null when the server
        // answered but did not cancel.
        controller.handleCancelSessionFail(result, orderModel)
    }
}
