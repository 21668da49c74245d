/*
 * Models three analytics events as subclasses. Each fixes an event name and overrides at most one
 * optional field, the closed reason or the payment status. The base class reads the browser mode.
 */
package com.solvivo.paymentlinks.constants

import com.solvivo.paymentlinks.config.ConfigManager

/** The analytics events AnalyticHandler sends; the browser is the boot's mode when tracked. */
sealed class SdkAnalyticsEvent(val eventName: String, val purchaseId: String?) {
    /**
     * Set when each event is constructed, from the current boot response. It is null before boot
     * or when any link of the settings chain is null.
     */
    val browserMode: CheckoutOpenedBrowser? =
        ConfigManager.bootResponse?.settings?.presentation?.browserMode?.toCheckoutOpenedBrowser()
    open val checkoutClosedReason: CheckoutClosedReason? get() = null
    open val paymentStatus: PaymentStatus? get() = null

    class EventCheckoutOpened(purchaseId: String?) : SdkAnalyticsEvent("CHECKOUT_OPENED", purchaseId)

    class EventCheckoutClosed(purchaseId: String?, override val checkoutClosedReason: CheckoutClosedReason) :
        SdkAnalyticsEvent("CHECKOUT_CLOSED", purchaseId)

    class EventPaymentStatus(purchaseId: String?, override val paymentStatus: PaymentStatus) :
        SdkAnalyticsEvent("PAYMENT_STATUS", purchaseId)

    enum class PaymentStatus { SUCCESS, FAILED, CANCELED }

    enum class CheckoutClosedReason { CLOSED_AUTOMATICALLY, CANCELED_VIA_AC_UI, CLOSED_VIA_BROWSER_CLOSE }

    enum class CheckoutOpenedBrowser { CCT, TWA, EXTERNAL_BROWSER, WEBVIEW }
}
