/*
 * Lists the browser modes compared against boot settings, each with a short type string, and maps
 * each mode to its checkout-opened analytics value.
 */
package com.solvivo.paymentlinks.constants

import kotlinx.serialization.Serializable

@Serializable
enum class BrowserMode(val type: String) {
    BROWSER_MODE_CCT("cct"),
    BROWSER_MODE_TWA("twa"),
    BROWSER_MODE_EXTERNAL("external"),
    BROWSER_MODE_WEBVIEW("webview");

    /**
     * The when has no else branch, so a new mode will not compile until it is mapped here.
     */
    fun toCheckoutOpenedBrowser(): SdkAnalyticsEvent.CheckoutOpenedBrowser = when (this) {
        BROWSER_MODE_CCT -> SdkAnalyticsEvent.CheckoutOpenedBrowser.CCT
        BROWSER_MODE_TWA -> SdkAnalyticsEvent.CheckoutOpenedBrowser.TWA
        BROWSER_MODE_EXTERNAL -> SdkAnalyticsEvent.CheckoutOpenedBrowser.EXTERNAL_BROWSER
        BROWSER_MODE_WEBVIEW -> SdkAnalyticsEvent.CheckoutOpenedBrowser.WEBVIEW
    }
}
