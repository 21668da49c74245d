/*
 * Runs one of three static methods of the host class with a stored host and WebView, so the call
 * can be posted and executed later. Both references are held until the task runs.
 */
package app.webview.tasks;

import android.webkit.WebView;

import com.vungle.ads.internal.ui.z;

public final class WebViewActionTask implements Runnable {

    public final z host;
    public final WebView webView;
    public final int action;

    public WebViewActionTask(z host, WebView webView, int action) {
        this.action = action;
        this.host = host;
        this.webView = webView;
    }

    @Override
    public final void run() {
        // Action 0 calls b and 1 calls c. Any other value, negative numbers included, falls
        // through to a.
        switch(this.action) {
            case 0:
                z.b(this.host, this.webView);
                break;
            case 1:
                z.c(this.host, this.webView);
                break;
            default:
                z.a(this.host, this.webView);
        }

    }
}
