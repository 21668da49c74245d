/*
 * Produces a value on demand from a stored Rc. Kind 0 calls Rc.b and every other kind calls Rc.a,
 * so the letters do not follow kind order, and each invoke repeats the call.
 */
package ads.adapters;

import com.inmobi.media.Rc;

import kotlin.jvm.functions.Function0;

public final class RcSupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final Rc owner;

    public RcSupplier(Rc owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return Rc.b(this.owner);
            }
            default: {
                return Rc.a(this.owner);
            }
        }
    }
}
