/*
 * Exposes three methods to page JavaScript, which WebView calls on a background thread. For that
 * reason, each method only posts an action to the screen's main-thread runner: a sync action, a
 * completed-result action or a cancelled-result action.
 */
package app.inapp;

import android.webkit.JavascriptInterface;

public final class WebBridge {
    public final InAppScreenDialog screen;

    public WebBridge(InAppScreenDialog screen) {
        this.screen = screen;
    }

    @JavascriptInterface
    public final void syncLink() {
        screen.runOnMainThread(new SyncLinkAction(screen));
    }

    @JavascriptInterface
    public final void closeWindow() {
        screen.runOnMainThread(new CompletedResultAction(screen));
    }

    @JavascriptInterface
    public final void cancelWindow() {
        screen.runOnMainThread(new CancelledResultAction(screen));
    }
}
