/*
 * Produces a value on demand from a stored Qd. Invoke calls Qd.a for kind 0 and Qd.b for any other
 * kind, and returns that result each time it is called.
 */
package ads.adapters;

import com.inmobi.media.Qd;

import kotlin.jvm.functions.Function0;

public final class QdSupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final Qd owner;

    public QdSupplier(Qd owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return Qd.a(this.owner);
            }
            default: {
                return Qd.b(this.owner);
            }
        }
    }
}
