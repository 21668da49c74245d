/*
 * Receives the result of a checkout plugin task and turns it into a checkout outcome on the
 * current CheckoutController. A deeplink response with status success, fail or cancel is tracked
 * as a checkout close and then passed, with its order, to the controller's success or error
 * handler. A missing response is tracked as a browser close, and the purchase is confirmed by an
 * order validation request, started at most once while the controller's orderValidationActive flag
 * stays set. Plugin errors are forwarded to the controller's error handler without an order.
 */
package com.solvivo.paymentlinks.checkout

import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.apicalls.ConfirmOrderErrorMapper
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.diagnostics.AnalyticHandler
import com.solvivo.paymentlinks.executor.StateObserver
import com.solvivo.paymentlinks.network.data.dto.request.ConfirmOrderRequestDTO
import com.solvivo.paymentlinks.plugins.DeeplinkOrderResponse
import com.solvivo.paymentlinks.plugins.ICheckoutPlugin
import com.solvivo.paymentlinks.plugins.ICheckoutPluginCallback

internal class DeeplinkCallback : ICheckoutPluginCallback {
    override fun onCheckoutPluginTaskFinished(
        plugin: ICheckoutPlugin,
        response: DeeplinkOrderResponse?
    ) {
            // With no live controller there is nowhere to report to, so the result is dropped.
            val controller = CheckoutController.instance ?: return

            Logger.log(tag = "CheckoutController.onPluginTaskCompleted", message = "onPluginTaskCompleted(): deeplink response - $response")

            if (response != null) {
                Logger.log(tag = "CheckoutController.validateDeeplinkOrder", message = "validateDeeplinkOrder(): $response")
                // Any other status matches no branch, so nothing is tracked or reported.
                when (response.status) {
                    "success" -> {
                        AnalyticHandler.track(SdkAnalyticsEvent.EventCheckoutClosed(controller.getCurrentPurchaseId(), SdkAnalyticsEvent.CheckoutClosedReason.CLOSED_AUTOMATICALLY), null)
                        controller.handleCheckoutSuccess(
                            orderResponse = response.orderResponseModel
                        )
                        Logger.log(LogEvent.LogCheckoutDeeplinkCallbackSuccess(response.orderResponseModel))
                    }

                    "fail" -> {
                        AnalyticHandler.track(SdkAnalyticsEvent.EventCheckoutClosed(controller.getCurrentPurchaseId(), SdkAnalyticsEvent.CheckoutClosedReason.CLOSED_AUTOMATICALLY), null)
                        controller.handleCheckoutError(
                            logEvent = LogEvent.LogCheckoutDeeplinkCallbackFail(SdkError.ChargeFailed.message),
                            event = SdkAnalyticsEvent.EventPaymentStatus(controller.getCurrentPurchaseId(), SdkAnalyticsEvent.PaymentStatus.FAILED),
                            error = SdkError.ChargeFailed,
                            orderResponse = response.orderResponseModel,
                            onLaunchPrevActivity = false
                        )
                    }

                    "cancel" -> {
                        // Unlike success and fail, a cancel is tracked as canceled via the
                        // checkout UI; both fail and cancel pass onLaunchPrevActivity as false.
                        AnalyticHandler.track(SdkAnalyticsEvent.EventCheckoutClosed(controller.getCurrentPurchaseId(), SdkAnalyticsEvent.CheckoutClosedReason.CANCELED_VIA_AC_UI), null)
                        controller.handleCheckoutError(
                            logEvent = LogEvent.LogCheckoutDeeplinkCallbackFail(SdkError.ChargeCanceled.message),
                            event = SdkAnalyticsEvent.EventPaymentStatus(
                                controller.getCurrentPurchaseId(),
                                SdkAnalyticsEvent.PaymentStatus.CANCELED
                            ),
                            error = SdkError.ChargeCanceled,
                            orderResponse = response.orderResponseModel,
                            onLaunchPrevActivity = false
                        )
                    }
                }
            } else {
                // This is null while no boot response has been stored, and then the start log
                // carries null rate, timeout and retry values.
                val validationConfig = ConfigManager.bootResponse?.settings?.network?.orderValidation

                // This start entry is logged on every null response, even when a validation is
                // already running.
                Logger.log(
                    LogEvent.LogOrderValidationStart(
                        configModel = ConfigManager.config,
                        rate = validationConfig?.rate,
                        timeout = validationConfig?.timeout,
                        count = validationConfig?.retry
                    )
                )
                // Request order confirmation only once
                if (!controller.orderValidationActive) {
                    AnalyticHandler.track(SdkAnalyticsEvent.EventCheckoutClosed(controller.getCurrentPurchaseId(), SdkAnalyticsEvent.CheckoutClosedReason.CLOSED_VIA_BROWSER_CLOSE), null)
                    // Set before the observer starts, so another null response arriving meanwhile
                    // skips both the close tracking and a second request.
                    controller.orderValidationActive = true
                    val requestModel = ConfirmOrderRequestDTO(
                        controller.getCurrentPurchaseId(),
                        ConfigManager.sessionInfo.customerId
                    )
                    // Each request is logged by OrderValidationRequestLogger, while idle and error
                    // outcomes go to IdleState and ErrorState, the latter holding the request
                    // model; observation runs in the controller's scope.
                    StateObserver(ConfirmOrderErrorMapper().wrapValue(requestModel)).apply {
                        this.loadingState = OrderValidationRequestLogger
                        idleState = IdleState(controller)
                        errorState = ErrorState(controller, requestModel)
                    }.observeIn(controller.scope)
                }
            }
    }

    override fun onError(
        event: LogEvent,
        analyticsEvent: SdkAnalyticsEvent,
        error: SdkError,
        finish: Boolean
    ) {
        // finish is passed in the onLaunchPrevActivity position, and a missing controller drops
        // the error.
        CheckoutController.instance?.handleCheckoutError(
            event,
            analyticsEvent,
            error, null, finish
        )
    }
}
