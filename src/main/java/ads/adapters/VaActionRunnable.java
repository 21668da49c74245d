/*
 * Runs one of four va methods against a stored instance when executed. Kinds 0, 1 and 2 map in
 * order to va.a, va.b and va.c.
 */
package ads.adapters;

import com.inmobi.media.va;

public final class VaActionRunnable implements Runnable {
    public final va owner;
    // Selects which call this instance forwards to.
    public final int kind;

    public VaActionRunnable(va owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Both fields are copied into locals before the switch. They are final, so this does not
        // change which call runs.
        int kind = this.kind;
        va owner = this.owner;
        switch (kind) {
            case 0:
                va.a(owner);
                return;
            case 1:
                va.b(owner);
                return;
            case 2:
                va.c(owner);
                return;
            // Kind 3 and every other value, negative ones included, end up in va.e.
            default:
                va.e(owner);
                return;
        }
    }
}
