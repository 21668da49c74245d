/*
 * Turns one of eight no-argument calls on a stored Ie into a Function0. The call happens only when
 * invoke runs, and it happens again on each later invoke. Kinds 0 to 6 match named branches, and
 * every other value falls through to Ie.d.
 */
package ads.adapters;

import com.inmobi.media.Ie;

import kotlin.jvm.functions.Function0;

public final class IeSupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final Ie owner;

    public IeSupplier(Ie owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return Ie.g(this.owner);
            }
            case 1: {
                return Ie.c(this.owner);
            }
            case 2: {
                return Ie.e(this.owner);
            }
            case 3: {
                return Ie.h(this.owner);
            }
            case 4: {
                return Ie.b(this.owner);
            }
            case 5: {
                return Ie.a(this.owner);
            }
            case 6: {
                return Ie.f(this.owner);
            }
            default: {
                return Ie.d(this.owner);
            }
        }
    }
}
