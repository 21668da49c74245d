/*
 * Routes a click to a static handler chosen by an action code. This lets one listener class serve
 * six view component types as well as InAppScreenDialog's close handler. The target object and the
 * code are fixed at construction and must agree with each other.
 */
package app.mbridge.view;

import android.view.KeyEvent;
import android.view.View;

import app.inapp.InAppScreenDialog;

import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentListView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView;
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView;

public final class ComponentClickListener implements View.OnClickListener {

    /**
     * The target is typed only as KeyEvent.Callback. The action code decides which concrete class
     * it is cast to, so a code that does not match the object's real type throws
     * ClassCastException when the click happens.
     */
    public final KeyEvent.Callback jumpComponent;
    public final int action;

    public ComponentClickListener(KeyEvent.Callback jumpComponent, int action) {
        this.action = action;
        this.jumpComponent = jumpComponent;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 5 go to the linear layout, list, relative layout, scroll, text and web view
        // components in that order. Any other value, such as 6 or -1, goes to
        // InAppScreenDialog.onCloseClicked.
        switch (action) {
            case 0:
                ComponentLinearLayout.a((ComponentLinearLayout) jumpComponent, v);
                break;
            case 1:
                ComponentListView.a((ComponentListView) jumpComponent, v);
                break;
            case 2:
                ComponentRelativeLayout.a((ComponentRelativeLayout) jumpComponent, v);
                break;
            case 3:
                ComponentScrollView.a((ComponentScrollView) jumpComponent, v);
                break;
            case 4:
                ComponentTextView.a((ComponentTextView) jumpComponent, v);
                break;
            case 5:
                ComponentWebView.a((ComponentWebView) jumpComponent, v);
                break;
            default:
                InAppScreenDialog.onCloseClicked((InAppScreenDialog) jumpComponent, v);
                break;
        }
    }
}
