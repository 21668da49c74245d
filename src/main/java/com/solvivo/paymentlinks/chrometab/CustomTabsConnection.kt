/*
 * Receives the callbacks for a bind to the browser's Custom Tabs service and opens the checkout
 * page. On connect it warms up the browser, opens a session stored on the plugin, and launches
 * either a portrait Trusted Web Activity or a plain Custom Tab. On disconnect it unbinds and
 * clears the plugin's session state.
 */
package com.solvivo.paymentlinks.chrometab

import android.content.ComponentName
import android.net.Uri
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.trusted.ScreenOrientation
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.diagnostics.AnalyticHandler
import com.google.androidbrowserhelper.trusted.TwaLauncher

class CustomTabsConnection(
    val plugin: ChromeTabPlugin,
    val twaMode: Boolean,
    val purchaseId: String?,
    val origin: Uri,
    val url: Uri,
    val activity: CheckoutActivity,
    val urlString: String,
) : CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(componentName: ComponentName, client: CustomTabsClient) {
        plugin.log(
            tag = "ChromeTabPlugin.onCustomTabsServiceConnected",
            message = "name- $componentName, client- $client"
        )
        client.warmup(0)
        // A null callback means no navigation events come back through this session.
        plugin.customTabsSession = client.newSession(null)
        plugin.serviceBound = true
        if (twaMode) {
            AnalyticHandler.track(SdkAnalyticsEvent.EventCheckoutOpened(purchaseId = purchaseId), null)
            // The flag is set before validating, so both relations are requested only once per
            // plugin.
            if (!plugin.relationshipValidated) {
                plugin.relationshipValidated = true
                // Asks the browser to verify the origin for both relations.
                plugin.customTabsSession?.validateRelationship(
                    CustomTabsService.RELATION_HANDLE_ALL_URLS,
                    origin,
                    null)
                plugin.customTabsSession?.validateRelationship(
                    CustomTabsService.RELATION_USE_AS_ORIGIN,
                    origin,
                    null)
            }
            // setScreenOrientation returns the builder, so run yields the configured builder.
            val launchingBuilder = TrustedWebActivityIntentBuilder(url).run {
                setScreenOrientation(ScreenOrientation.PORTRAIT)
            }
            plugin.twaLauncher = TwaLauncher(activity)
            // The launcher is stored on the plugin and created per connection, so a reconnect
            // replaces it.
            plugin.twaLauncher?.launch(launchingBuilder, CustomTabsCallback(), null, null)
        } else {/* Open in CCT */
            AnalyticHandler.track(SdkAnalyticsEvent.EventCheckoutOpened(purchaseId = purchaseId), null)
            // The intent is built on the same session, so the tab uses the connection that was
            // just warmed up.
            val builder = CustomTabsIntent.Builder(plugin.customTabsSession).build()
            builder.launchUrl(activity, Uri.parse(urlString))
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        plugin.log(
            tag = "ChromeTabPlugin.onServiceDisconnected",
            message = "name- $name"
        )
        // Unbinds whatever connection the plugin holds now, which is this one unless openCheckout
        // ran again.
        plugin.connection?.let {
            activity.unbindService(it)
        }
        // Clearing these lets the next connection create a fresh session.
        plugin.customTabsSession = null
        plugin.serviceBound = false
    }
}
