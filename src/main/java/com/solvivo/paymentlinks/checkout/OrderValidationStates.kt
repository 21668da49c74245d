/*
 * Supplies the two outcome callbacks of an order-validation observer. IdleState receives the
 * server's order and ErrorState receives a mapped error; both first clear
 * controller.orderValidationActive. IdleState reports a paid order as success and a failed or
 * canceled one as an error. For any other state it starts a cancel-session request.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.apicalls.CancelSessionErrorMapper
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent.PaymentStatus
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.executor.StateObserver
import com.solvivo.paymentlinks.models.InternalSdkError
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.network.data.dto.request.ConfirmOrderRequestDTO
import com.solvivo.paymentlinks.network.data.dto.response.CHARGE_FAILED
import com.solvivo.paymentlinks.network.data.dto.response.CHARGE_SUCCEED
import com.solvivo.paymentlinks.network.data.dto.response.OrderResponseDTO
import com.solvivo.paymentlinks.network.data.dto.response.PAYMENT_CANCELED

/**
 * The order as the server holds it after the browser closed: paid, failed, canceled, or unpaid
 * (still so after the polls), whose session is then canceled.
 */
internal class IdleState(private val controller: CheckoutController) : (OrderResponseDTO) -> Unit {
    override fun invoke(dto: OrderResponseDTO) {
        Logger.log(LogEvent.LogOrderValidationResponse(dto))
        controller.orderValidationActive = false
        val purchaseId = controller.getCurrentPurchaseId()
        // A missing session token becomes an empty string, which is used in the order model, the
        // logs and the cancel request.
        val session = controller.sessionToken.orEmpty()
        val order = OrderResponseModel(dto, purchaseId, session)
        // Shared by the failed and canceled states: it logs the given event, then reports the
        // error with its payment status and the order.
        val failed = { log: LogEvent, error: SdkError, status: PaymentStatus ->
            Logger.log(log)
            controller.handleCheckoutError(
                LogEvent.LogOrderValidationCallbackFailStatus(error.message),
                SdkAnalyticsEvent.EventPaymentStatus(purchaseId, status),
                error, order, true
            )
        }
        when (dto.state) {
            CHARGE_SUCCEED -> {
                Logger.log(LogEvent.LogOrderValidationChargeSucceed(purchaseId, order.orderId, session))
                controller.handleCheckoutSuccess(order)
            }
            CHARGE_FAILED -> failed(LogEvent.LogOrderValidationChargeFail(purchaseId, order.orderId, session), SdkError.ChargeFailed, PaymentStatus.FAILED)
            PAYMENT_CANCELED -> failed(LogEvent.LogOrderValidationChargeCancel(purchaseId, order.orderId, session), SdkError.ChargeCanceled, PaymentStatus.CANCELED)
            else -> StateObserver(CancelSessionErrorMapper().wrapValue(session)).apply {
                idleState = CancelSessionHandler(controller, order, SdkError.BrowserClosed)
                errorState = ValidationFailHandler(controller, order)
            }.observeIn(controller.scope)
        }
    }
}

/** The order could not be validated: its mapped error goes to the game. */
internal class ErrorState(
    private val controller: CheckoutController,
    private val requestModel: ConfirmOrderRequestDTO
) : (InternalSdkError) -> Unit {
    override fun invoke(error: InternalSdkError) {
        controller.orderValidationActive = false
        Logger.log(LogEvent.LogOrderValidationResponseFail(error.type.message), sdkError = error.type)
        // Unlike the failed and canceled paths, this passes no order model, and it takes the
        // purchase id from the request model rather than the controller.
        controller.handleCheckoutError(
            LogEvent.LogCheckoutDeeplinkCallbackError(error.type.message),
            SdkAnalyticsEvent.EventPaymentStatus(requestModel.purchaseId, PaymentStatus.FAILED),
            error.type, null, true
        )
    }
}
