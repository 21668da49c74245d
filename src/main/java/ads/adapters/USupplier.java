/*
 * Calls into U on demand for a stored U instance. Kind 0 returns U.c and every other kind returns
 * U.b, recomputed on each invoke.
 */
package ads.adapters;

import com.inmobi.media.U;

import kotlin.jvm.functions.Function0;

public final class USupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final U owner;

    public USupplier(U owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return U.c(this.owner);
            }
            default: {
                return U.b(this.owner);
            }
        }
    }
}
