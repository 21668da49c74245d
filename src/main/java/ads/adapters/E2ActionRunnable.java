/*
 * Runs one of five e2 methods on a stored instance. Kinds 0 to 3 call e2.d, e2.b, e2.a and e2.c,
 * and every other kind calls e2.f, so the method letters do not follow kind order.
 */
package ads.adapters;

import com.inmobi.media.e2;

public final class E2ActionRunnable implements Runnable {
    // Selects which call this instance forwards to.
    public final int kind;
    public final e2 owner;

    public E2ActionRunnable(e2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                e2.d(this.owner);
                return;
            }
            case 1: {
                e2.b(this.owner);
                return;
            }
            case 2: {
                e2.a(this.owner);
                return;
            }
            case 3: {
                e2.c(this.owner);
                return;
            }
            default: {
                e2.f(this.owner);
            }
        }
    }
}
