/*
 * Opens a hosted checkout page for a purchase and reports the outcome through a caller-supplied
 * callback. openCheckout checks the URL and purchase id against patterns from the boot response
 * held by ConfigManager. It then checks that a registered plugin matching the configured browser
 * mode is compatible, builds the final URL and starts CheckoutActivity with it. initSession sends
 * the boot request, and its result handlers receive this controller; setBrowserMode and
 * registerPlugin change the mode and plugin list that the capability check reads. The success and
 * error handlers both notify the callback and then clear the session token and purchase id, so
 * checkoutCallback and prevContext must be assigned before those paths run.
 */
package com.solvivo.paymentlinks.checkout

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.solvivo.paymentlinks.CheckoutActivity
import com.solvivo.paymentlinks.Logger
import com.solvivo.paymentlinks.apicalls.ErrorMapper
import com.solvivo.paymentlinks.apicalls.BootErrorMapper
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.constants.BrowserMode
import com.solvivo.paymentlinks.constants.LogEvent
import com.solvivo.paymentlinks.constants.SdkAnalyticsEvent
import com.solvivo.paymentlinks.constants.SdkError
import com.solvivo.paymentlinks.diagnostics.AnalyticHandler
import com.solvivo.paymentlinks.diagnostics.ForegroundServiceChecker
import com.solvivo.paymentlinks.diagnostics.ServiceCheckSuccess
import com.solvivo.paymentlinks.executor.StateObserver
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase
import com.solvivo.paymentlinks.models.BootLogModel
import com.solvivo.paymentlinks.models.InternalSdkError
import com.solvivo.paymentlinks.models.OrderResponseModel
import com.solvivo.paymentlinks.network.data.dto.request.BootRequestDTO
import com.solvivo.paymentlinks.plugins.ICheckoutPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.Locale

/**
 * Holds the state of one checkout at a time: sessionToken and currentPurchaseId are set when a
 * page is opened and reset to empty strings by the success and error handlers.
 */
internal class CheckoutController {

    /**
     * Receives every success and failure result; being lateinit, any handler call before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var checkoutCallback: ICheckoutPurchase
    /**
     * Used to start CheckoutActivity, read the package name for the boot request, check plugin
     * compatibility and the foreground service, and relaunch its own class after some failures.
     */
    internal lateinit var prevContext: Context
    internal var orderValidationActive = false
    /**
     * Kept in registration order; findPlugin and checkCapabilities return the first entry whose
     * type matches, so a later entry of the same type is never chosen.
     */
    internal val plugins = ArrayList<ICheckoutPlugin>()
    /**
     * The same callback instance is handed to every plugin when it registers.
     */
    internal val pluginCallback = DeeplinkCallback()
    /**
     * Holds the path taken from the checkout URL while a checkout is open; null before the first
     * open and an empty string after one ends.
     */
    internal var sessionToken: String? = null

    private lateinit var currentPurchaseId: String
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings, and work
     * launched in this scope starts on Dispatchers.IO.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * URL checks run first, and only when validateUrl is set; purchase id checks follow. Every
     * failure goes through handleCheckoutError and returns without opening anything.
     */
    fun openCheckout(purchaseId: String, parsedUrl: String, validateUrl: Boolean) {
        Logger.log(LogEvent.LogCheckoutOpen(purchaseId, parsedUrl))
        // Everything below reads patterns and presentation settings from the boot response, so a
        // call before one is stored throws SdkInitException here instead of reporting through the
        // callback.
        val bootResponse = ConfigManager.bootResponse ?: throw SdkInitException(
            "Cannot open checkout before init",
            NullPointerException()
        )
        if (validateUrl) {
            // A missing or empty pattern list falls back to a default that needs a run of
            // non-whitespace followed by '#': "abc#x" passes, "abc" does not.
            val validations = bootResponse.validations?.parsedUrl?.takeIf { it.isNotEmpty() }
                ?: listOf("\\S+#")
            val pattern = validations.map { Regex(it) }
            // The URL is rejected only if no pattern matches anywhere in it; a partial match by
            // any single pattern is enough.
            if (pattern.none { it.containsMatchIn(parsedUrl) }) {
                val error = SdkError.InvalidArgumentParsedUrl
                val logEvent =
                    LogEvent.LogCheckoutInvalidUrl(parsedUrl)
                val event = SdkAnalyticsEvent.EventCheckoutOpened(purchaseId)
                handleCheckoutError(logEvent, event, error)
                return
            }
        }
        // The default "\S+" accepts any id with at least one non-whitespace character, so only
        // empty or all-whitespace ids fail.
        val validations = bootResponse.validations?.purchaseId?.takeIf { it.isNotEmpty() }
            ?: listOf("\\S+")
        val pattern = validations.map { Regex(it) }
        // forEach is inline, so the return inside exits openCheckout itself: the first matching
        // pattern decides the outcome and later patterns are never tried.
        pattern.forEach { regex ->
            if (regex.containsMatchIn(purchaseId)) {
                if (checkCapabilities()) {
                    val url = Uri.parse(parsedUrl)
                    // The token is the URI path without its leading slash, cut at any '#': path
                    // "/abc123" gives "abc123" and "/a/b" gives "a/b". A null path skips this
                    // block and the run branch below reports BrowserCouldNotBeOpened.
                    url.path?.substringAfter("/")?.substringBefore('#')?.also {
                        sessionToken = it
                        currentPurchaseId = purchaseId
                        // An unset browser mode leaves browserType empty, so the browserType
                        // parameter is still sent, with an empty value.
                        val browserType = ConfigManager.bootResponse?.settings?.presentation?.browserMode?.type ?: ""
                        // The wrapper page takes precedence when useCheckoutWrapper is true. It
                        // receives the token and the original scheme and authority as plain
                        // concatenated text, not as a rebuilt URI.
                        val finalUrl = if (ConfigManager.bootResponse?.settings?.presentation?.useCheckoutWrapper == true) {
                            StringBuilder()
                                .append(ConfigManager.bootResponse?.paths?.wrapperUrl)
                                .append("/?sessionToken=")
                                .append(it)
                                .append("&url=")
                                .append(url.scheme)
                                .append("://")
                                .append(url.authority)
                                .append("&checkoutToken=")
                                .append(ConfigManager.config?.checkoutPublicKey)
                                .append("&sdkV=1.7.0")
                                .append("&identifier=${ConfigManager.versionInfo.packageName.substringAfterLast(".")}")
                                .append("&platform=android")
                                .append("&browserType=$browserType")
                                .toString()
                        } else if (ConfigManager.isWebViewMode()) {
                            // appendQueryParameter percent-encodes each key and value and keeps
                            // the original path, query and fragment of the checkout URL.
                            url.buildUpon()
                                .appendQueryParameter("cot", ConfigManager.config?.checkoutPublicKey)
                                .appendQueryParameter("platform", "android")
                                .appendQueryParameter("browserType", browserType)
                                .appendQueryParameter("resource", "pl_sdk")
                                .appendQueryParameter("source_version", ConfigManager.sessionInfo.engineSdkVersion)
                                .appendQueryParameter("engine", ConfigManager.sessionInfo.engineName)
                                .build().toString()
                        } else {
                            url.buildUpon()
                                .appendQueryParameter("cot", ConfigManager.config?.checkoutPublicKey)
                                .appendQueryParameter("platform", "android")
                                .appendQueryParameter("browserType", browserType)
                                .appendQueryParameter("resource", "pl_sdk")
                                .appendQueryParameter("source_version", ConfigManager.sessionInfo.engineSdkVersion)
                                .appendQueryParameter("engine", ConfigManager.sessionInfo.engineName)
                                .appendQueryParameter(
                                    "redirectUrl",
                                    "acnative-${
                                        ConfigManager.versionInfo.packageName.substringAfterLast(
                                            "."
                                        )
                                    }://action"
                                )
                                .build().toString()
                        }

                        // URLUtil.isHttpsUrl only accepts strings beginning with the https scheme
                        // prefix, so an http checkout URL or a wrapper URL not starting that way
                        // is reported as BrowserCouldNotBeOpened.
                        if (URLUtil.isHttpsUrl(finalUrl)) {
                            // REORDER_TO_FRONT brings an existing CheckoutActivity forward instead
                            // of stacking a second one, and NO_ANIMATION suppresses the
                            // transition; the activity reads the URL under "url_key".
                            val intent = Intent(prevContext, CheckoutActivity::class.java).apply {
                                putExtra("url_key", finalUrl)
                                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            }
                            Logger.log(LogEvent.LogCheckoutAboutToOpen(it, finalUrl, browserType))
                            prevContext.startActivity(intent)
                        } else {
                            val error = SdkError.BrowserCouldNotBeOpened
                            val logEvent = LogEvent.LogCheckoutInvalidFinalUrl(finalUrl)
                            val event = SdkAnalyticsEvent.EventCheckoutOpened(purchaseId)
                            handleCheckoutError(logEvent, event, error)
                            return
                        }
                    } ?: run {
                        val error = SdkError.BrowserCouldNotBeOpened
                        val logEvent = LogEvent.LogCheckoutOpenFailed(error.message)
                        val event = SdkAnalyticsEvent.EventCheckoutOpened(purchaseId)
                        handleCheckoutError(logEvent, event, error)
                    }
                } else {
                    val error = SdkError.BrowserDisabledOrNotAvailable
                    val logEvent = LogEvent.LogCheckoutBrowserCapability(error.message)
                    val event = SdkAnalyticsEvent.EventCheckoutOpened(purchaseId)
                    handleCheckoutError(logEvent, event, error)
                }
                // Reached after any outcome for a matched id, success or error, so the invalid
                // purchase id error below runs only when no pattern matched.
                return
            }
        }
        val error = SdkError.InvalidArgumentPurchaseId(purchaseId)
        val logEvent = LogEvent.LogCheckoutInvalidPurchaseId(purchaseId)
        val event = SdkAnalyticsEvent.EventCheckoutOpened(purchaseId)
        handleCheckoutError(logEvent, event, error)
    }

    /**
     * Builds the boot request from the configured environment, default locale, device and session
     * info and the host package name, then observes it in scope. It reads prevContext, so that
     * property must be assigned first.
     */
    internal fun initSession() {
        val errorMapper: ErrorMapper = BootErrorMapper()
        val env = ConfigManager.config?.environment
        val locale = Locale.getDefault().toString()
        val device = ConfigManager.getDeviceInfo()
        val screenInfo = device.screenInfoModel.screenInfo
        val model = device.deviceModel
        val manufacturer = device.deviceManufacturer
        val packageId = prevContext.packageName
        val sdkVersionInfo = "Android 1.7.0"
        val sessionData = ConfigManager.sessionInfo
        val engineName = sessionData.engineName
        val deviceId = device.deviceId
        val customerId = sessionData.customerId
        val platform = "Android"
        val bootFlow = errorMapper.wrapValue(
            BootRequestDTO(
                env,
                locale,
                customerId,
                deviceId,
                screenInfo,
                model,
                manufacturer,
                packageId,
                sdkVersionInfo,
                engineName,
                platform,
                "2"
            )
        )
        // The loading, idle and error handlers are all assigned before observeIn starts observing;
        // the success and failure handlers get this controller.
        val observer = StateObserver(bootFlow)
        observer.loadingState = BootRequestLogger
        observer.idleState = BootSuccessHandler(this)
        observer.errorState = BootFailHandler(this)
        observer.observeIn(scope)
    }

    /**
     * Returns the mode now in effect: the requested type when it was applied, otherwise the
     * existing one. Nothing changes when overrideConfig is true, or when no registered plugin
     * serves the requested mode; for example, requesting CCT with only the external plugin
     * registered returns the current type.
     */
    fun setBrowserMode(type: String): String {
        val bootResponse = ConfigManager.bootResponse ?: throw SdkInitException(
            "Cannot set browser mode before init",
            NullPointerException()
        )
        // A type string matching no BrowserMode gives null, which maps to no plugin type and
        // therefore to isSupported being false.
        val desiredMode = BrowserMode.values().firstOrNull { it.type == type }
        if (!bootResponse.settings.presentation.overrideConfig) {
            // First verify that the browser mode is compatible with the plugins
            val pluginType = when (desiredMode) {
                // CCT and TWA share the chrome tab plugin, so either can be chosen once that
                // plugin is registered.
                BrowserMode.BROWSER_MODE_CCT,
                BrowserMode.BROWSER_MODE_TWA -> "plugin_checkout_chrome_tab"

                BrowserMode.BROWSER_MODE_EXTERNAL -> "plugin_checkout_external"
                BrowserMode.BROWSER_MODE_WEBVIEW -> "plugin_checkout_webview"
                else -> null
            }
            val isSupported = pluginType != null && plugins.any { it.type == pluginType }
            Logger.log(message = "$desiredMode supported: ${isSupported}", tag = "CheckoutController.isBrowserModeSupported")
            if (isSupported) {
                if (desiredMode == null) {
                    return bootResponse.settings.presentation.browserMode.type
                }
                // The boot response is replaced by a copy that differs only in browser mode, and
                // bootLog is rebuilt from the same copy so the two stay consistent.
                val newResponse = bootResponse.copy(
                    settings = bootResponse.settings.copy(
                        presentation = bootResponse.settings.presentation.copy(
                            browserMode = desiredMode
                        )
                    )
                )

                ConfigManager.bootResponse = newResponse
                ConfigManager.bootLog =
                    BootLogModel(
                        newResponse.paths.logUrl,
                        newResponse.paths.eventsUrl,
                        newResponse.settings.logs.severity
                    )
                Logger.log(LogEvent.LogSetBrowserMode(type))
                return type
            }
        }
        return bootResponse.settings.presentation.browserMode.type
    }

    /**
     * Throws SdkInitException while the companion holds no controller; otherwise returns the types
     * of all registered plugins in registration order.
     */
    fun registerPlugin(plugin: ICheckoutPlugin): List<String> {
        if (instance == null) throw SdkInitException(
            "Cannot register plugins before SDK init",
            NullPointerException()
        )
        // The plugin registers with pluginCallback before it is added to the list. Duplicates are
        // not checked, so registering twice lists the type twice.
        plugin.register(pluginCallback)
        this.plugins.add(plugin)
        return this.plugins.map { it.type }
    }

    /**
     * The requested value takes effect only when ForegroundServiceChecker reports success for
     * prevContext. The checker runs even when isEnabled is false, and the result is stored on the
     * shared session info and returned.
     */
    fun setCheckoutServiceMode(isEnabled: Boolean): Boolean {
        Logger.log(
            message = "${StringBuilder("isEnabled: $isEnabled")}",
            tag = "CheckoutController.setCheckoutServiceMode"
        )
        val sessionInfo = ConfigManager.sessionInfo.also {
            val checkerResult = ForegroundServiceChecker.check(prevContext)
            it.isCheckoutServiceEnabled = checkerResult is ServiceCheckSuccess && isEnabled
        }
        val isServiceEnabled = sessionInfo.isCheckoutServiceEnabled
        Logger.log(LogEvent.LogSetCheckoutService(isServiceEnabled))
        return isServiceEnabled
    }

    /**
     * Picks the expected plugin type from the current mode, then returns whether the first
     * registered plugin of that type is compatible with prevContext; no such plugin yields false.
     */
    internal fun checkCapabilities(): Boolean {

        Logger.log(
            message = "Checking capabilities",
            tag = "CheckoutController.checkCapabilities"
        )
        // The expected plugin type is resolved for every candidate plugin
        val plugin = plugins.find { candidate ->
            if (instance == null) throw SdkInitException(
                "Cannot get browser mode before SDK init",
                NullPointerException()
            )
            // Because the mode is resolved inside the lambda, an empty plugin list returns false
            // without any check. A mode matching no branch throws TypeNotPresentException only
            // once at least one plugin is registered.
            val currentMode = when {
                ConfigManager.bootResponse?.settings?.presentation?.browserMode == BrowserMode.BROWSER_MODE_EXTERNAL ->
                    "plugin_checkout_external"

                // Web view mode is consulted only after the external check fails, so an external
                // browser mode wins even if isWebViewMode would also return true.
                ConfigManager.isWebViewMode() ->
                    "plugin_checkout_webview"

                ConfigManager.bootResponse?.settings?.presentation?.browserMode == BrowserMode.BROWSER_MODE_CCT ||
                        ConfigManager.bootResponse?.settings?.presentation?.browserMode == BrowserMode.BROWSER_MODE_TWA -> {
                    "plugin_checkout_chrome_tab"
                }

                else -> {
                    throw TypeNotPresentException(
                        BrowserMode::class.java.name,
                        Throwable("Unknown browserMode: ${ConfigManager.bootResponse?.settings?.presentation?.browserMode}")
                    )
                }
            }
            candidate.type == currentMode
        }
        val isPluginSupported = plugin?.isCompatible(prevContext) ?: false
        Logger.log(
            message = "${ConfigManager.bootResponse?.settings?.presentation?.browserMode}: $isPluginSupported",
            tag = "CheckoutController.isPluginCompatible"
        )
        return isPluginSupported
    }

    /**
     * Returns the first registered plugin with this type, or null when none is registered.
     */
    fun findPlugin(pluginType: String): ICheckoutPlugin? {
        return plugins.find { it.type == pluginType }
    }

    /**
     * Runs in a fixed order: analytics with the error code, the failure callback, the log entry,
     * then clearing the token and purchase id. Callers that build the event from
     * getCurrentPurchaseId therefore get the id before it is cleared.
     */
    internal fun handleCheckoutError(
        logEvent: LogEvent,
        event: SdkAnalyticsEvent,
        error: SdkError,
        orderResponse: OrderResponseModel? = null,
        onLaunchPrevActivity: Boolean = false
    ) {
        Logger.log(
            message = "$error, order: $orderResponse",
            tag = "CheckoutController.handleCheckoutError"
        )
        // Report the failed event together with the error code
        AnalyticHandler.track(event, error.code)
        checkoutCallback.onPurchaseFailed(
            error,
            orderResponse
        )
        Logger.log(logEvent, sdkError = error)
        sessionToken = ""
        currentPurchaseId = ""
        if (onLaunchPrevActivity) {
            Logger.log(
                message = "Launching previous activity",
                tag = "CheckoutController.returnToPreviousActivity"
            )
            // Relaunches prevContext's own class with REORDER_TO_FRONT, so an existing instance in
            // the task moves to the front instead of a new one being created.
            Intent(prevContext, prevContext.javaClass).apply {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }.also {
                prevContext.startActivity(it)
            }
        }
    }

    /**
     * Reads getCurrentPurchaseId for the SUCCESS event before the id is cleared, so the event
     * carries the id of the checkout that just finished.
     */
    internal fun handleCheckoutSuccess(orderResponse: OrderResponseModel) {
        // Raising PAYMENT_STATUS event with success
        AnalyticHandler
            .track(
                SdkAnalyticsEvent.EventPaymentStatus(
                    getCurrentPurchaseId(),
                    SdkAnalyticsEvent.PaymentStatus.SUCCESS
                ),
                null
            )
        Logger.log(
            message = "orderResponse: $orderResponse",
            tag = "CheckoutController.handleCheckoutSuccess"
        )
        checkoutCallback.onPurchaseSuccess(
            orderResponse
        )
        sessionToken = ""
        currentPurchaseId = ""
    }

    /**
     * Reports a CANCELED payment status using the internal error's type, or UnknownError when it
     * is absent. It also asks handleCheckoutError to relaunch the previous activity.
     */
    internal fun handleCancelSessionFail(error: InternalSdkError?, orderResponse: OrderResponseModel?) {
        Logger.log(message = "$error", tag = "CheckoutController.onCancelSessionFail")
        handleCheckoutError(
            LogEvent.LogOrderValidationCallbackFailError(error?.type?.message ?: SdkError.UnknownError.message),
            SdkAnalyticsEvent.EventPaymentStatus(
                getCurrentPurchaseId(),
                SdkAnalyticsEvent.PaymentStatus.CANCELED
            ),
            error?.type ?: SdkError.UnknownError,
            orderResponse,
            true
        )
    }

    /**
     * currentPurchaseId is lateinit, so a read before openCheckout or a handler has assigned it
     * throws UninitializedPropertyAccessException; after a checkout ends it is an empty string.
     */
    internal fun getCurrentPurchaseId(): String {
        return currentPurchaseId
    }

    companion object {
        val sharedLock = Any()

        @Volatile
        internal var instance: CheckoutController? = null
    }
}
