package ads.adapters;

import android.view.ViewTreeObserver;

import com.inmobi.media.dp;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Forwards each window visibility change to dp.a, together with the stored coroutine
 * ProducerScope. The value passed on is View.VISIBLE, INVISIBLE or GONE.
 */
public final class WindowVisibilityListener implements ViewTreeObserver.OnWindowVisibilityChangeListener {
    /**
     * The scope is fixed at construction, so every callback from this listener goes to the same
     * producer.
     */
    public final ProducerScope scope;

    public WindowVisibilityListener(ProducerScope scope) {
        this.scope = scope;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        dp.a(this.scope, visibility);
    }
}
