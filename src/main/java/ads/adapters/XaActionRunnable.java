/*
 * Runs one of three xa methods on a stored instance. Kind 0 calls xa.b, kind 1 calls xa.c, and
 * every other kind calls xa.a, so the letters do not follow kind order.
 */
package ads.adapters;

import com.inmobi.media.xa;

public final class XaActionRunnable implements Runnable {
    // Selects which call this instance forwards to.
    public final int kind;
    public final xa owner;

    public XaActionRunnable(xa owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                xa.b(this.owner);
                return;
            }
            case 1: {
                xa.c(this.owner);
                return;
            }
            default: {
                xa.a(this.owner);
            }
        }
    }
}
