/*
 * Produces a value on demand from a stored xi. It returns xi.b for kind 0 and xi.c for any other
 * kind, and repeats the call on each invoke.
 */
package ads.adapters;

import com.inmobi.media.xi;

import kotlin.jvm.functions.Function0;

public final class XiSupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final xi owner;

    /**
     * Kind comes first in this constructor, unlike most constructors in this package, which take
     * it last.
     */
    public XiSupplier(int kind, xi owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return xi.b(this.owner);
            }
            default: {
                return xi.c(this.owner);
            }
        }
    }
}
