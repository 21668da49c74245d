package app.inapp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton

import co.gartelor.link.android.R
import co.gartelor.link.api.GartelorLogger
import co.gartelor.link.api.error
import co.gartelor.link.api.InAppScreenResult
import co.gartelor.link.api.InAppScreenType

/**
 * Full-screen dialog hosting a screen WebView. closeWith records the outcome once. deliverResult
 * passes it to onResult exactly once, after the dialog is dismissed.
 */
internal class InAppScreenDialog(
    @JvmField internal val logger: GartelorLogger,
    @JvmField internal val activity: Activity,
    @JvmField internal val screenType: InAppScreenType,
    internal val url: String,
    internal val headers: Map<String, String>,
    /** Sync callback supplied by the caller, run by the page's syncLink(). */
    internal val onSync: () -> Unit,
    /** Receives the screen's outcome. */
    private val onResult: (InAppScreenResult) -> Unit,
) : Dialog(activity, R.style.Theme_GartelorLink_InAppScreen), ScreenHost {

    /** The WebView hosting the screen URL. Destroyed when the dialog is dismissed. */
    @JvmField internal var webView: WebView? = null

    /** The overlay close (X) button, set in onCreate. */
    private var closeButton: ImageButton? = null

    /** The screen root, kept so system-bar insets can reposition the close button. */
    private var rootView: View? = null

    /** The recorded outcome; non-null once a callback has been scheduled. */
    private var result: InAppScreenResult? = null

    /** Set once [onResult] has been called, preventing duplicates. */
    private var finished = false

    /** Whether the host requested a fullscreen window (FLAG_FULLSCREEN / hidden status bar). */
    private var fullscreen = false

    /** System bars to hide: WindowInsets types on API 30+, system-UI visibility flags below. */
    private var systemUiFlags = 0

    /**
     * Whether [lifecycleCallbacks] is registered with the host Application, so it can be
     * unregistered exactly once when the result is delivered.
     */
    private var lifecycleRegistered = false

    /**
     * Set the first time a callback is recorded, preventing double recording between the
     * button/back handlers and the dismiss listener. Distinct from [finished] on purpose: the
     * outcome is recorded here, delivered via [onResult] only once the dialog is actually gone.
     */
    private var resultReported = false

    /** Posts actions to the main thread when called from another thread. */
    @JvmField internal val handler = Handler(Looper.getMainLooper())

    /** Popup WebViews spawned by [PopupChromeClient], destroyed along with the main WebView. */
    @JvmField internal val webViews = LinkedHashSet<WebView>()

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(false) // an accidental tap outside must not close the screen
        // Every dismissal funnels here. A dismiss with no recorded outcome delivers Cancelled.
        setOnDismissListener { deliverResult() }
    }

    /** Stops, detaches and destroys the WebView and every popup WebView. */
    internal fun releaseWebView() {
        webView?.run {
            // Stopped and detached from its parent before destroy().
            stopLoading()
            // Detach the JS bridge so page scripts can no longer reach it.
            removeJavascriptInterface("GartelorLink")
            webChromeClient = null
            (parent as? ViewGroup)?.removeView(this)
            removeAllViews()
            destroy()
        }
        // Nulled so a second release is a no-op.
        webView = null
        // Popup WebViews are destroyed along with the main one.
        for (popupWebView in webViews.toList()) {
            if (webViews.remove(popupWebView)) {
                popupWebView.stopLoading()
                popupWebView.destroy()
            }
        }
    }

    /** Shows the dialog, first recording which system bars the host window has hidden. */
    internal fun presentDialog() {
        if (resultReported || finished) return // already closed
        // Read from the host window before the dialog covers it, so the dialog can hide the same
        // system bars.
        activity.window?.let { hostWindow ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // With no root insets, systemUiFlags stays 0 and the dialog hides no bars.
                val rootInsets = hostWindow.decorView.rootWindowInsets
                    ?: return@let // no root insets to read
                var hiddenBars = 0
                // Hide the status bar if the host hides it
                if (!rootInsets.isVisible(WindowInsets.Type.statusBars()))
                    hiddenBars = WindowInsets.Type.statusBars()
                // Hide the nav bar if the host hides it
                if (!rootInsets.isVisible(WindowInsets.Type.navigationBars()))
                    hiddenBars = hiddenBars or WindowInsets.Type.navigationBars()
                // fullscreen is left false here; only the pre-R inset path reads it.
                systemUiFlags = hiddenBars
            } else {
                val hostVisibility = hostWindow.decorView.systemUiVisibility
                var hiddenBars = 0
                if ((hostWindow.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                    || (hostVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0
                ) {
                    // Hide the status bar on older APIs when the host is fullscreen
                    hiddenBars = View.SYSTEM_UI_FLAG_FULLSCREEN
                    fullscreen = true
                }
                // Hide the nav bar if the host hides it
                systemUiFlags = if ((hostVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0)
                    // LAYOUT_HIDE_NAVIGATION lays the content out as if the nav bar were hidden,
                    // so the layout does not shift when the bar appears transiently.
                    hiddenBars or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                else
                    hiddenBars
            }
        }
        // Follow the host Activity's lifecycle while shown.
        activity.application?.run {
            // Registered before show(). deliverResult unregisters it on every path, including a
            // failed show().
            registerActivityLifecycleCallbacks(lifecycleCallbacks)
            lifecycleRegistered = true
        }
        try {
            show()
        } catch (e: RuntimeException) {
            // show() can fail when the host can no longer take a window; no dismiss will follow,
            // so deliver Failed directly.
            reportPresentError(e)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // decorView binds to this window now, before focus is gained.
        if (systemUiFlags == 0) return // no such flags to enact
        window?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Hide the bars; a swipe shows them transiently
                insetsController?.apply {
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    hide(systemUiFlags)
                }
            } else {
                // IMMERSIVE_STICKY lets a swipe reveal the bars only transiently.
                decorView.systemUiVisibility = systemUiFlags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }

    /** Follows the host Activity's lifecycle while the screen is presented. */
    private val lifecycleCallbacks = HostActivityLifecycleCallbacks(this)

    /**
     * Must be maintained in onWindowFocusChanged because the system clears the window's
     * system-UI flags while granting/losing focus, so a one-shot hide in onAttachedToWindow gets
     * undone when the user interacts with the screen or its keyboard.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Only gaining focus needs the bars hidden again.
        if (!hasFocus) return
        if (systemUiFlags == 0) return // no such flags to enact

        window?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                insetsController?.apply {
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    hide(systemUiFlags)
                }
            } else {
                decorView.systemUiVisibility = systemUiFlags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            // Carry the host's FLAG_SECURE over to the dialog window
            val hostFlags = activity.window?.attributes?.flags ?: 0
            // FLAG_SECURE is copied only when the host has it, so the dialog is no less protected
            // than the host.
            if ((hostFlags and WindowManager.LayoutParams.FLAG_SECURE) != 0) addFlags(WindowManager.LayoutParams.FLAG_SECURE)

            // Transparent window background
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Fill the whole screen
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // The host stays undimmed behind transparent areas.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            // Resize the window for the keyboard
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // The display cutout must be allowed on the dialog window too, so the cutout inset
            // (and the close-button offset below) reaches this window's insets.
            attributes = attributes.apply {
                // ALWAYS is used on API 30+ and SHORT_EDGES below.
                layoutInDisplayCutoutMode =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    else
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // Draw edge-to-edge; the insets listener below keeps the content clear of the bars
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Below API 30, this call is not made and the insets listener alone positions the
                // close button.
                setDecorFitsSystemWindows(false)
            }
        }

        setContentView(R.layout.gartelor_link_in_app_screen)

        // Fails fast, naming the screen type, if the layout lacks the root.
        val root: View = findViewById<View>(R.id.gartelorLinkScreenRoot)
            ?: error("Could not inflate $screenType: gartelorLinkScreenRoot missing from the layout")
        rootView = root

        closeButton = findViewById<ImageButton>(R.id.gartelorLinkCloseButton)?.apply {
            setOnClickListener { closeWith(InAppScreenResult.Cancelled) }
        }

        // Keep the close (X) clear of the system bars and the cutout, and pad the root for the
        // keyboard.
        root.setOnApplyWindowInsetsListener { view, insets ->
            val margin = view.resources.getDimensionPixelSize(R.dimen.gartelor_link_close_button_margin)
            // Offsets start at 0. Below API 30 without fullscreen, the button gets only the margin
            // and the root gets no keyboard padding.
            var topOffset = 0
            var rightOffset = 0
            var bottomOffset = 0

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val barsInsets = insets.getInsets(
                    WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
                )
                // Example: a 63px status bar with a 16px margin gives a topMargin of 79.
                topOffset = barsInsets.top
                rightOffset = barsInsets.right

                // Handle keyboard padding
                val imeInsets = insets.getInsets(WindowInsets.Type.ime())
                bottomOffset = imeInsets.bottom
            } else {
                // Read raw window insets so the X stays clear of the cutout.
                val cutout =
                    if (fullscreen) view.rootWindowInsets?.displayCutout else null
                if (cutout != null) {
                    topOffset = cutout.safeInsetTop
                    rightOffset = cutout.safeInsetRight
                }
            }

            // Pad the root above the keyboard
            view.setPadding(0, 0, 0, bottomOffset)

            // Move the close button clear of the bars
            closeButton?.layoutParams?.let {
                // Non-FrameLayout params leave the button untouched and return the insets as they
                // are.
                val buttonParams = it as? FrameLayout.LayoutParams ?: return@setOnApplyWindowInsetsListener insets

                val newTopMargin = topOffset + margin
                val newRightMargin = rightOffset + margin

                // Update only if the margins changed.
                if (buttonParams.topMargin != newTopMargin || buttonParams.rightMargin != newRightMargin) {
                    buttonParams.topMargin = newTopMargin
                    buttonParams.rightMargin = newRightMargin
                    closeButton?.layoutParams = buttonParams
                }
            }

            // Returned as received, so inset dispatch continues with them.
            insets
        }

        findViewById<WebView>(R.id.gartelorLinkWebView)?.let { web ->
            web.settings.apply {
                @SuppressLint("SetJavaScriptEnabled")
                javaScriptEnabled = true // Enables JS in WebView
                domStorageEnabled = true // Enables web storage API
                safeBrowsingEnabled = true // Engages safety mechanisms
                allowFileAccess = false
                allowContentAccess = false
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW // Blocks HTTP sub-resources on an https page
                setSupportMultipleWindows(true) // Allows window.open() to spawn popups
                javaScriptCanOpenWindowsAutomatically = true // Allows window.open() outside tap context
            }
            web.setBackgroundColor(Color.TRANSPARENT)
            web.overScrollMode = View.OVER_SCROLL_NEVER

            // This name must match the one removed in releaseWebView.
            web.addJavascriptInterface(WebBridge(this), "GartelorLink")
            web.webViewClient = ScreenWebViewClient(this)
            web.webChromeClient = PopupChromeClient(this)

            // Every screen opens empty: no history to navigate back and no form state to restore.
            web.clearHistory()
            web.clearFormData()

            // Clear cookies when the session begins.
            clearCookies()

            // Loaded only after the cookies for allowed domains have been cleared.
            web.loadUrl(url, headers) // Finally, load
            // Assigned last. Until then releaseWebView and onBackPressed see null.
            webView = web
        }
    }

    /** Back navigates the WebView history before it cancels. */
    override fun onBackPressed() {
        val currentWebView = webView
        if (currentWebView != null && currentWebView.canGoBack()) {
            currentWebView.goBack()
            return
        }
        closeWith(InAppScreenResult.Cancelled)
    }

    /**
     * Records the outcome and starts teardown. The callback happens only once the dialog is
     * actually gone, through the dismiss listener.
     */
    fun closeWith(outcome: InAppScreenResult) {
        // Preserve first result recorded. For completion, cancellation or error (e.g from onReceivedError)
        if (resultReported || finished) return // outcome already recorded
        // Set before dismiss(), so the dismiss listener finds the result already recorded.
        resultReported = true
        result = outcome
        // A dialog that is not showing gets no dismiss callback, so the result is delivered here.
        if (!isShowing) {
            deliverResult() // not attached yet: nothing will ever dismiss it
            return
        }
        // If dismiss() throws, no dismiss callback will follow; deliver directly then.
        runCatching { dismiss() }.onFailure { deliverResult() }
    }

    /** Runs [block] on the main thread, posting it when called from another thread. */
    fun runOnMainThread(block: () -> Unit) {
        // On the main thread the block runs synchronously, before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    /**
     * Opens a URL that the UrlFilter keeps out of the WebView in an external app.
     *
     * `intent:` URLs are parsed with their component, selector and URI-permission grant flags
     * removed, and never target this app's own package.
     */
    internal fun openExternalUrl(urlString: String) {
        val intent = try {
            // Only the lowercase "intent:" prefix is parsed as an intent URI. Everything else
            // becomes ACTION_VIEW.
            if (urlString.startsWith("intent:")) {
                Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME).apply {
                    // Never target a specific component or this app
                    component = null
                    selector = null
                    // An explicit package equal to the host's is cleared, leaving the intent
                    // implicit.
                    if (`package` == activity.packageName) `package` = null
                    // The page can't hand this app's content URIs to another app.
                    flags = flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                }
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
            }
        } catch (e: Exception) {
            return  // unparseable; the screen keeps showing the current page
        }

        // BROWSABLE limits resolution to activities that accept browser-launched intents. NEW_TASK
        // starts them outside the host's task.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        
        // No app to handle it: the screen keeps showing the current page, nothing crashes
        try { activity.startActivity(intent) } catch (e: ActivityNotFoundException) {}
    }

    /** Delivers the recorded outcome once the dialog is gone, then releases the WebView. */
    private fun deliverResult() {
        // Guards against the dismiss listener, a failed dismiss() and a failed show() all
        // delivering the result.
        if (finished) return // idempotent
        finished = true
        // The flag makes sure the callbacks are unregistered only once.
        if (lifecycleRegistered) {
            lifecycleRegistered = false
            activity.application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        }
        // The WebView is released before onResult runs.
        releaseWebView()
        // When dismissed with nothing recorded, the outcome defaults to Cancelled.
        onResult(result ?: InAppScreenResult.Cancelled)
    }

    /** Logs a failed show() and delivers it as [InAppScreenResult.Failed]. */
    private fun reportPresentError(e: RuntimeException) {
        logger.error("ScreenSdk.WebView", "Could not present $screenType: $e")
        // A null exception message becomes "unknown error".
        deliverResult(InAppScreenResult.Failed("Could not present $screenType: ${e.message ?: "unknown error"}"))
    }

    /** Delivers [outcome] directly (before the dialog was ever presented). */
    private fun deliverResult(outcome: InAppScreenResult) {
        // Overwrites any recorded result. The finished guard still stops a second delivery.
        result = outcome
        deliverResult()
    }

    companion object {
        /** Removes cookies for every domain the screen is allowed to load. */
        private fun clearCookies() {
            val cookieManager = CookieManager.getInstance()
            // Each allowed domain is cleared at both its bare origin and its www origin.
            for (domain in AllowedDomains.allowedDomains) {
                for (urlStr in listOf("https://$domain", "https://www.$domain")) {
                    // For example, getCookie returning "a=1; b=2" yields the names a and b.
                    // Entries with an empty name are skipped.
                    cookieManager.getCookie(urlStr)?.split(";")?.forEach { rawPair ->
                        var pair = rawPair.trim()
                        val delimIdx = pair.indexOf("=")
                        if (delimIdx != -1) pair = pair.substring(0, delimIdx)
                        pair = pair.trim()
                        if (pair.isEmpty()) return@forEach
                        // Each name is expired twice, host-only and with Domain=., so cookies set
                        // either way are removed. Only cookies on path / match.
                        cookieManager.setCookie(urlStr, "$pair=; Max-Age=0; expires=Thu, 01 Jan 1970 00:00:00 GMT; path=/")
                        cookieManager.setCookie(urlStr, "$pair=; Max-Age=0; expires=Thu, 01 Jan 1970 00:00:00 GMT; path=/; Domain=.$domain")
                    }
                }
            }
        }
    }
}
