/*
 * Lets pages in an in-app screen open new windows, but only when a user gesture triggers them.
 * Each popup is a fresh WebView added to the screen's webViews collection and given its own
 * client. It is handed back to the opener through the WebViewTransport message and scheduled for
 * teardown on the screen's handler after 10000 ms.
 */
package app.inapp;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PopupChromeClient extends WebChromeClient {
    public final InAppScreenDialog screen;

    public PopupChromeClient(InAppScreenDialog screen) {
        this.screen = screen;
    }

    public static final void closePopup(InAppScreenDialog screen, WebView view) {
        // If remove returns false, the popup has already been closed, so a repeated call stops
        // here instead of stopping and destroying the view a second time.
        if (!screen.webViews.remove(view)) return;
        view.stopLoading();
        view.destroy();
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning false declines the window request.
        if (!isUserGesture) return false;
        WebView popup = new WebView(view.getContext());
        screen.webViews.add(popup);
        popup.setWebViewClient(new PopupWebViewClient(screen, popup));
        screen.handler.postDelayed(() -> closePopup(screen, popup), 10000);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
        resultMsg.sendToTarget();
        return true;
    }
}
