/*
 * Routes a view's window-inset callback to an So instance for kind 0, or to an InAppScreenDialog
 * for any other kind. The view and insets are passed through unchanged.
 */
package ads.adapters;

import android.view.View;
import android.view.WindowInsets;

import app.inapp.InAppScreenDialog;

import com.inmobi.media.So;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    // Selects which call this instance forwards to.
    public final int kind;
    public final Object target;

    public WindowInsetsListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        switch(this.kind) {
            case 0: {
                // The target's returned WindowInsets become this listener's result, so the target
                // decides what the framework receives back.
                return So.a(((So)this.target), view, insets);
            }
            default: {
                return InAppScreenDialog.onApplyInsets(((InAppScreenDialog)this.target), view, insets);
            }
        }
    }
}
