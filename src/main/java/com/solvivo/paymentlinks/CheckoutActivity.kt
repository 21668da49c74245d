/*
 * Hosts one checkout launch or one deep-link return and hands each to a checkout plugin chosen
 * from the boot settings. On an intent that carries a URL, it picks the plugin type, may start and
 * bind a foreground service, and launches the plugin. A deep-link intent, whether it arrives in
 * onCreate or onNewIntent, goes to the plugin whose type is stored in the companion, so a launch
 * must come first in the same process. Whenever CheckoutController.instance is null, the activity
 * finishes at once.
 */
package com.solvivo.paymentlinks

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.solvivo.paymentlinks.checkout.CheckoutBinder
import com.solvivo.paymentlinks.checkout.CheckoutController
import com.solvivo.paymentlinks.checkout.CheckoutServiceConnection
import com.solvivo.paymentlinks.checkout.LifecycleHelper
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.BrowserMode
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.diagnostics.ForegroundServiceChecker
import com.solvivo.paymentlinks.diagnostics.ServiceCheckFailure
import com.solvivo.paymentlinks.diagnostics.ServiceCheckSuccess

class CheckoutActivity : ComponentActivity() {
    companion object {
        /**
         * Assigned only on the URL launch path in onCreate; deep-link handling reads it afterwards,
         * also in an activity that the deep link creates. Empty until a checkout launches.
         */
        private var pluginType = ""
    }
    /**
     * Set only when the foreground service was started, so onDestroy unbinds and stops it only in
     * that case.
     */
    internal var serviceConnection: CheckoutServiceConnection? = null
    internal var serviceIntent: Intent? = null
    internal var binder: CheckoutBinder? = null
    internal val lifecycleHelper = LifecycleHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an active controller there is nothing to launch and nothing to deliver a link
        // to.
        if (CheckoutController.instance == null) {
            finish()
            return
        }

        // Check portrait lock parameter
        val sessionInfo = ConfigManager.sessionInfo
        if (sessionInfo.isPortraitLockEnabled) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.statusBarColor = Color.TRANSPARENT

        // Keeps content inside the system window areas while hiding the status and navigation
        // bars, which a swipe reveals for a moment.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        Logger.log(tag = "CheckoutActivity.onCreate", message = "Browser activity created")

        val intentData = intent.data
        val url = intent.getStringExtra("url_key")

        Logger.log(
            tag = "CheckoutActivity.handleIntent",
            message = "Intent handler triggered, data: $intentData, url: $url"
        )

        // Not a deep link and the session is active: launch the checkout
        if (intentData == null && CheckoutController.instance != null) {
            // Clears the URL from the intent, so later reads of this same intent find no URL and
            // take the finish branch instead of launching again.
            intent.removeExtra("url_key")

            if (url != null) {
                // Prepare plugin params
                val pluginParams = Bundle().apply {
                    putString("plugin_param_url", url)
                    putString("plugin_param_purchase_id", CheckoutController.instance?.getCurrentPurchaseId())
                }

                // Plugin choice: an external browser mode always wins. Any other mode, or no mode
                // in the boot response, gives webview when ConfigManager reports webview mode and
                // Chrome tab otherwise. Example: browserMode null with webview mode off gives
                // plugin_checkout_chrome_tab.
                pluginType = ConfigManager.bootResponse?.settings?.presentation?.browserMode
                    ?.let { browserMode ->
                        when (browserMode) {
                            BrowserMode.BROWSER_MODE_EXTERNAL -> "plugin_checkout_external"
                            else -> when {
                                ConfigManager.isWebViewMode() -> "plugin_checkout_webview"
                                else -> "plugin_checkout_chrome_tab"
                            }
                        }
                    }
                    ?: if (ConfigManager.isWebViewMode()) { "plugin_checkout_webview" }
                    else { "plugin_checkout_chrome_tab" }

                // The foreground service is started only for non-webview plugins and only when the
                // host enabled it; a failed check just logs and the launch goes on.
                if (pluginType != "plugin_checkout_webview" && sessionInfo.isCheckoutServiceEnabled) {
                    when (val res = ForegroundServiceChecker.check(this)) {
                        is ServiceCheckSuccess -> {
                            Logger.log(tag = "CheckoutActivity.startCheckoutService", message = "Starting foreground service")
                            serviceConnection = CheckoutServiceConnection(this)
                            serviceIntent = Intent(this, CheckoutService::class.java)
                            // Starts the service before binding to it, so it runs as a started
                            // foreground service and not only while bound.
                            ContextCompat.startForegroundService(this, serviceIntent!!)
                            bindService(serviceIntent!!, serviceConnection!!, BIND_DEBUG_UNBIND)
                        }

                        is ServiceCheckFailure -> when (res.errorCode) {
                            // Error code 0 logs the permission event and 1 logs the manifest
                            // event; any other code logs nothing.
                            0 ->
                                Logger.log(logEvent = LogEvent.LogCheckoutForegroundServicePermission)
                            1 ->
                                Logger.log(logEvent = LogEvent.LogCheckoutForegroundServiceManifest)
                        }
                    }
                }

                Logger.log(tag = "CheckoutActivity.launchPlugin", message = "Launching plugin - $pluginType")
                // The fallback runs when the controller or the plugin is missing, or when launch
                // itself yields null, and reports BrowserDisabledOrNotAvailable for the current
                // purchase.
                CheckoutController.instance
                    ?.findPlugin(pluginType)
                    ?.launch(this, pluginParams)
                    ?: run {
                        val sdkError = SdkError.BrowserDisabledOrNotAvailable

                        CheckoutController.instance?.handleCheckoutError(
                            LogEvent.LogCheckoutOpenFailed(sdkError.message),
                            SdkAnalyticsEvent.EventCheckoutOpened(CheckoutController.instance?.getCurrentPurchaseId()),
                            sdkError,
                            null,
                            true
                        )
                    }
            }
            else {
                Logger.log(tag = "CheckoutActivity.handleIntent", message = "No action taken, finishing.")
                finish()
            }
        } else {
            // Triggered from deep link
            intentData?.let { deepLink ->
                CheckoutController.instance?.run {
                    // Delivers the link to the plugin type recorded by the last launch in this
                    // process.
                    findPlugin(pluginType)?.onDeepLinkReceived(deepLink)
                }
            }

            // Finishes in every case on this branch, whether or not a link was present.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds before stopping; both steps run only if onCreate started the service.
        serviceConnection?.let(::unbindService)
        serviceIntent?.let(::stopService)
    }

    /**
     * Deep links that reach an existing instance are delivered here instead of in onCreate, and
     * the activity stays open.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.data?.let { data ->
            CheckoutController.instance?.run {
                findPlugin(pluginType)?.onDeepLinkReceived(data)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Closes the activity if the controller went away while the activity was in the
        // background.
        if (CheckoutController.instance == null) {
            finish()
        }
    }
}
