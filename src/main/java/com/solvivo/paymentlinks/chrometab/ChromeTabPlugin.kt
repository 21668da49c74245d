/*
 * Opens checkout in a browser tab: a Trusted Web Activity when the boot settings ask for TWA mode,
 * and a Custom Tab otherwise. openCheckout checks the URL and the browser, then only binds to the
 * browser's Custom Tabs service, and the CustomTabsConnection it stores opens the page once the
 * service connects. The session, bind state and launcher live in public fields that the connection
 * and the lifecycle observer read and write.
 */
package com.solvivo.paymentlinks.chrometab

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsSession
import androidx.lifecycle.DefaultLifecycleObserver
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.BrowserMode
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.plugins.ICheckoutPlugin
import com.solvivo.paymentlinks.plugins.chrometab.ChromeTabPluginLifecycleObserver
import com.google.androidbrowserhelper.trusted.TwaLauncher

class ChromeTabPlugin : ICheckoutPlugin() {
    override val type: String = "plugin_checkout_chrome_tab"
    override val version: String = "1.0.0"
    override val tag = "ChromeTabPlugin"

    var started = false
    var serviceBound: Boolean = false
    /**
     * Once set, relationship validation is skipped for later connections of this plugin, because
     * disconnect does not reset it.
     */
    var relationshipValidated: Boolean = false
    /**
     * Set when the service connects and cleared on disconnect; the connection launches through it.
     */
    var customTabsSession: CustomTabsSession? = null
    /**
     * Kept so that onServiceDisconnected can unbind the same connection.
     */
    var connection: CustomTabsConnection? = null
    var twaLauncher: TwaLauncher? = null

    /**
     * Compatible only when some installed browser serves Custom Tabs.
     */
    override fun isCompatible(context: Context) = resolvePackage(context) != null

    /** The browser that serves Custom Tabs, the default one first; null without one. */
    private fun resolvePackage(context: Context): String? = CustomTabsClient.getPackageName(context, null)

    /**
     * The getter builds a new observer on each read.
     */
    override val lifecycleObserver: DefaultLifecycleObserver get() = ChromeTabPluginLifecycleObserver(this)

    override fun openCheckout(activity: CheckoutActivity, params: Bundle) {
        val url = params.getString("plugin_param_url")
        val purchaseId = params.getString("plugin_param_purchase_id")
        if (url == null) {
            val error = SdkError.BrowserCouldNotBeOpened
            callback.onError(
                LogEvent.LogCheckoutOpenFailed(error.message),
                SdkAnalyticsEvent.EventCheckoutOpened(purchaseId),
                error,
                finish = true
            )
            return
        }
        // A missing boot response, settings or presentation falls back to Custom Tab mode.
        val isTwaMode =
            ConfigManager.bootResponse?.settings?.presentation?.browserMode == BrowserMode.BROWSER_MODE_TWA
        log(
            tag = "ChromeTabPlugin.openCustomTab",
            message = "Attempting to open (${if (isTwaMode) "TWA" else "CCT"}): $url"
        )
        val packageName = resolvePackage(activity)
        // Without a Custom Tabs browser the checkout cannot open, so this path reports a
        // capability error instead of an open failure.
        if (packageName == null) {
            activity.finish()
            val error = SdkError.BrowserDisabledOrNotAvailable
            callback.onError(
                LogEvent.LogCheckoutBrowserCapability(error.message),
                SdkAnalyticsEvent.EventCheckoutOpened(purchaseId),
                error,
                finish = true
            )
            return
        } else {
            val destinationUri = Uri.parse(url)
            // The origin keeps only the host under https: an http URL still gives an https origin,
            // and any port, path and query are dropped.
            val destinationDomain = "https://${destinationUri.host}"
            val origin = Uri.parse(destinationDomain)
            log(
                tag = "ChromeTabPlugin.openCustomTab",
                message = "Available Browser: $packageName"
            )
            connection = CustomTabsConnection(
                plugin = this,
                twaMode = isTwaMode,
                purchaseId = purchaseId,
                origin = origin,
                url = destinationUri,
                activity = activity,
                urlString = url
            )
            // Nothing launches here; the page opens from onCustomTabsServiceConnected after the
            // bind succeeds.
            val serviceBound = CustomTabsClient.bindCustomTabsService(
                activity, packageName, connection!!
            )
            log(
                tag = "ChromeTabPlugin.openCustomTab",
                message = "Service bound: $serviceBound"
            )
        }
    }
}
