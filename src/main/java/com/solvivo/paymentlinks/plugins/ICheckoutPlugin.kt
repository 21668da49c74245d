/*
 * Base for checkout plugins that open a payment page from a CheckoutActivity and collect the order
 * result returned by deeplink. A caller registers a callback, then calls launch. Launch clears any
 * earlier result, attaches the subclass's lifecycle observer and hands off to openCheckout. When a
 * deeplink arrives, onDeepLinkReceived parses its query into a DeeplinkOrderResponse and keeps it
 * in deeplinkResponse, which the observer later passes to the callback. The shared log helper adds
 * the plugin version to every tag.
 */
package com.solvivo.paymentlinks.plugins

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.network.data.dto.response.OrderResponseDTO
import com.solvivo.paymentlinks.network.data.dto.response.ProductDTO
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

abstract class ICheckoutPlugin {
    companion object {
        /**
         * These are the query parameter name and the expected status values; onDeepLinkReceived
         * stores any non-empty status, not only these three.
         */
        const val DEEPLINK_RESPONSE_STATUS = "status"
        const val DEEPLINK_RESPONSE_STATUS_CANCEL = "cancel"
        const val DEEPLINK_RESPONSE_STATUS_SUCCESS = "success"
        const val DEEPLINK_RESPONSE_STATUS_FAIL = "fail"
    }

    abstract val tag: String
    abstract val version: String
    abstract val type: String
    abstract val lifecycleObserver: DefaultLifecycleObserver

    /**
     * Must be set through register before an observer reports a result, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: ICheckoutPluginCallback

    /**
     * Stays null until a deeplink parses successfully; the lifecycle observer hands whatever is
     * here to the callback on destroy.
     */
    var deeplinkResponse: DeeplinkOrderResponse? = null

    abstract fun isCompatible(context: Context): Boolean

    fun launch(parent: CheckoutActivity, params: Bundle) {
        log(
            tag = "$tag.launch",
            message = "Setting lifecycle observer (state - ${parent.lifecycle.currentState})"
        )
        // Cleared first so that a result from an earlier launch is not reported for this one.
        // addObserver then replays events up to the parent's current state, so onCreate, and
        // onResume if the parent is resumed, run before openCheckout.
        deeplinkResponse = null
        parent.lifecycle.addObserver(lifecycleObserver)
        openCheckout(parent, params)
    }

    abstract fun openCheckout(activity: CheckoutActivity, params: Bundle)

    fun log(
        logEvent: LogEvent? = null,
        tag: String? = null,
        message: String? = null,
        sdkError: SdkError? = null,
        error: Throwable? = null
    ) {
        Logger.log(logEvent, "$tag(v$version)", message, sdkError, error)
    }

    fun register(callback: ICheckoutPluginCallback) {
        this.callback = callback
        log(
            tag = "$tag.register",
            message = "Registered plugin"
        )
    }

    open fun onDeepLinkReceived(data: Uri) {
        log(logEvent = LogEvent.LogCheckoutDeeplinkReceived(deeplink = data.query.orEmpty()))
        val status: String? = data.getQueryParameter(DEEPLINK_RESPONSE_STATUS)
        log(logEvent = LogEvent.LogCheckoutDeeplinkParsing)
        val response: OrderResponseModel? = data.toOrderResponseModel()

        // Both parts are required: a status whose order failed to parse, or an order without a
        // status, only logs a failure and leaves any earlier stored result in place.
        if (!status.isNullOrEmpty() && response != null) {
            val deeplinkResponse = DeeplinkOrderResponse(
                status = status,
                orderResponseModel = response
            )
            log(logEvent = LogEvent.LogCheckoutDeeplinkParsed(orderResponse = deeplinkResponse))
            this.deeplinkResponse = deeplinkResponse
        } else {
            log(logEvent = LogEvent.LogCheckoutDeeplinkParseFail)
        }
    }
}

// Builds the order from the deeplink's query parameters; null if they can't be parsed
private fun Uri.toOrderResponseModel(): OrderResponseModel? =
    try {
        // A missing products parameter decodes an empty string and throws, and so does a
        // non-numeric totalSum. The catch turns either case into null, so one bad field discards
        // the whole order.
        val products = Json.decodeFromString(
            ListSerializer(ProductDTO.serializer()),
            getQueryParameter("products") ?: ""
        )
        val purchaseId = getQueryParameter("purchaseId")
        OrderResponseModel(
            OrderResponseDTO(
                date = getQueryParameter("date"),
                sessionId = getQueryParameter("sessionId"),
                bundleName = getQueryParameter("bundleName"),
                bundleId = getQueryParameter("bundleId"),
                bundleSKU = getQueryParameter("bundleSKU"),
                products = products,
                totalSum = getQueryParameter("totalSum")?.toDouble(),
                totalSumCurrency = getQueryParameter("totalSumCurrency"),
                userId = getQueryParameter("userId"),
                userCountry = getQueryParameter("userCountry"),
                paymentMethodName = getQueryParameter("paymentMethodName"),
                orderId = getQueryParameter("orderId")
            ),
            purchaseId
        )
    } catch (e: Exception) {
        Logger.log(tag = "Uri.toOrderResponseModel()", error = e)
        null
    }
