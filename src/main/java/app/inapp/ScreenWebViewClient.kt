package app.inapp

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import co.gartelor.link.api.debug
import co.gartelor.link.api.error
import co.gartelor.link.api.InAppScreenResult

/**
 * [WebViewClient] for screen WebViews: keeps main-frame navigation in the WebView when the URL
 * is allowed and hands everything else to an external app.
 */
internal class ScreenWebViewClient(private val dialog: InAppScreenDialog) : WebViewClient() {

    // The URL of the navigation currently in flight, used to tell a failure of the current page
    // from one of a page that has already been left behind.
    private var currentUrl: String? = dialog.url

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Records the latest main-frame start. Errors for any other URL are then logged but not
        // treated as fatal.
        currentUrl = url
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only main-frame errors are considered; sub-resource failures are ignored.
        if (!request.isForMainFrame) return

        val failedUrl = request.url.toString()
        val description = error.description?.toString()

        // A main-frame error is non-fatal when it belongs to a page other than the current one,
        // or when it is an ERR_ABORTED.
        val current = currentUrl
        // Fatal when current is null, or when the URLs match and the description lacks
        // ERR_ABORTED. For example, current "a" and failed "b" is not fatal. Matching URLs with a
        // null description is fatal.
        val isFatal = !(current != null && (failedUrl != current || (description != null && ERROR_ABORTED in description)))

        dialog.logger.debug(
            "ScreenSdk.WebView",
            "${dialog.screenType} main-frame error (code=${error.errorCode}, fatal=${isFatal}, description=$description, url=$failedUrl, current=$current)"
        )
        // Hops to the main thread. closeWith keeps only the first recorded outcome.
        if (isFatal) dialog.runOnMainThread(FailedResultAction(dialog, description))
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        // Returning true means the app survives: the renderer dying must not take the host app down.
        dialog.logger.error(
            "ScreenSdk.WebView",
            "${dialog.screenType} render process gone (crashed=${detail.didCrash()})"
        )
        // The WebView cannot be used after its renderer is gone, so it is released before the
        // dialog closes.
        dialog.releaseWebView()
        dialog.closeWith(
            InAppScreenResult.Failed(
                if (detail.didCrash()) "WebView render process crashed" else "WebView render process was killed to reclaim memory"
            )
        )
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Only main-frame navigations are intercepted; sub-frames keep loading inside the WebView.
        if (!request.isForMainFrame) return false

        val urlString = request.url.toString()
        if (UrlFilter.isAllowed(urlString)) return false // keep loading in-app

        // Disallowed main-frame URLs go outside. An unparseable URL or one with no handling app
        // leaves the page as it is.
        dialog.openExternalUrl(urlString)
        return true // the WebView stays on the current page
    }

    private companion object {
        private const val ERROR_ABORTED = "ERR_ABORTED"
    }
}
