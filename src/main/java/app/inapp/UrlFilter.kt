package app.inapp

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient

/** The pages a screen WebView may load itself: https on an allowed domain or its subdomains. */
internal object UrlFilter {
    fun isAllowed(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host ?: return false
        return uri.scheme == "https" && AllowedDomains.allowedDomains.any { host == it || host.endsWith(".$it") }
    }
}

/** A popup window's first navigation opens outside the app, and the popup is closed. */
internal class PopupWebViewClient(private val screen: InAppScreenDialog, private val popup: WebView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        screen.openExternalUrl(request.url.toString())
        PopupChromeClient.closePopup(screen, popup)
        return true
    }
}

/** The page's syncLink(): runs the screen's sync callback. */
internal class SyncLinkAction(private val screen: InAppScreenDialog) : () -> Unit {
    override fun invoke() = screen.onSync()
}
