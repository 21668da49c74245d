/*
 * Reacts to the cancel-session reply after the browser was closed. A confirmed cancellation is
 * reported to the controller as a canceled payment carrying the given closed error, with
 * onLaunchPrevActivity set. Any other reply goes to the controller's cancel-fail path with no
 * error object.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.network.data.dto.response.CancelSessionResponseDTO

/** Handles a cancel-session response. If the order was cancelled, reports the cancellation; otherwise continues as a failed cancel. */
internal class CancelSessionHandler(
    private val controller: CheckoutController,
    private val orderModel: OrderResponseModel?,
    private val closedError: SdkError.BrowserClosed
) : (CancelSessionResponseDTO) -> Unit {
    override fun invoke(result: CancelSessionResponseDTO) {
        Logger.log(tag = "CheckoutController.onCancelSessionSuccess", message = result.toString())

        // The flag is nullable, so a missing value counts as not cancelled.
        if (result.isOrderCancelled == true) {
            controller.handleCheckoutError(
                LogEvent.LogOrderValidationCallbackFailStatus(closedError.message),
                SdkAnalyticsEvent.EventPaymentStatus(
                    controller.getCurrentPurchaseId(),
                    SdkAnalyticsEvent.PaymentStatus.CANCELED
                ),
                closedError, orderModel, onLaunchPrevActivity = true
            )
            // Returning here keeps a confirmed cancel from also being reported as a failed cancel.
            return
        }

        if (!result.message.isNullOrBlank()) {
            controller.handleCancelSessionFail(null, orderModel)
        } else {
            controller.handleCancelSessionFail(null, orderModel)
        }
    }
}
