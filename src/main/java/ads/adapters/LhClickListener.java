/*
 * Adapts a Kotlin Function1 callback into an Android click listener. Each click passes the stored
 * callback and the clicked view to one of eight static lh methods, chosen by the variant fixed at
 * construction. No state changes between clicks.
 */
package ads.adapters;

import android.view.View;

import com.inmobi.media.lh;

import kotlin.jvm.functions.Function1;

public final class LhClickListener implements View.OnClickListener {
    public final int variant;
    public final Function1 callback;

    public LhClickListener(Function1 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    // Forwards the click to the lh handler selected by variant
    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                lh.a(this.callback, view);
                return;
            case 1:
                lh.b(this.callback, view);
                return;
            case 2:
                lh.c(this.callback, view);
                return;
            case 3:
                lh.d(this.callback, view);
                return;
            case 4:
                lh.e(this.callback, view);
                return;
            case 5:
                lh.f(this.callback, view);
                return;
            case 6:
                lh.g(this.callback, view);
                return;
            // Every variant other than 0 to 6, including negative values, routes to lh.h.
            default:
                lh.h(this.callback, view);
                return;
        }
    }
}
