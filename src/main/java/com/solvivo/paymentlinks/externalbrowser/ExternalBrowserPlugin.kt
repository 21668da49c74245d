/*
 * Opens checkout outside the host app, in whatever app handles the URL as an ACTION_VIEW intent. A
 * missing URL and a failed start are both reported through the plugin callback with finish set,
 * while a successful start only tracks the open event. Nothing checks for a browser beforehand.
 */
package com.solvivo.paymentlinks.externalbrowser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.diagnostics.AnalyticHandler
import com.solvivo.paymentlinks.plugins.ICheckoutPlugin
import com.solvivo.paymentlinks.plugins.externalbrowser.ExternalBrowserPluginLifecycleObserver

class ExternalBrowserPlugin : ICheckoutPlugin() {
    override val type: String = "plugin_checkout_external"
    override val version: String = "1.0.0"
    override val tag = "ExternalBrowserPlugin"

    var externalOpened = false

    /**
     * Always compatible; a missing browser shows up only when startActivity throws.
     */
    override fun isCompatible(context: Context) = true

    /**
     * The getter builds a new observer on each read.
     */
    override val lifecycleObserver: DefaultLifecycleObserver get() = ExternalBrowserPluginLifecycleObserver(this)

    override fun openCheckout(activity: CheckoutActivity, params: Bundle) {
        val url = params.getString("plugin_param_url")
        val purchaseId = params.getString("plugin_param_purchase_id")
        // Without a URL nothing is launched or tracked here; the error goes to the callback.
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
        // Tracked before the start attempt, so it is sent even when startActivity then fails.
        AnalyticHandler.track(SdkAnalyticsEvent.EventCheckoutOpened(purchaseId), null)
        log(
            tag = "ExternalBrowserPlugin.openExternalBrowser",
            message = "Attempting to open: $url"
        )
        // startActivity throws ActivityNotFoundException if no installed app can handle the URL;
        // that is reported as no browser available.
        try {
            // The system picks the handling app, because no package is set on the intent.
            Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).also {
                activity.startActivity(it)
            }
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is caught; other exceptions from startActivity
            // propagate to the caller.
            val error = SdkError.BrowserDisabledOrNotAvailable
            callback.onError(
                LogEvent.LogCheckoutBrowserCapability(error.message),
                SdkAnalyticsEvent.EventCheckoutOpened(purchaseId),
                error,
                finish = true
            )
        }
    }
}
