/*
 * Defers a call on a stored so value until invoke. Kind 0 returns so.a of it and any other kind
 * returns so.b, and the call repeats on every invoke.
 */
package ads.adapters;

import com.inmobi.media.so;

import kotlin.jvm.functions.Function0;

public final class SourceSupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final so source;

    public SourceSupplier(so source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return so.a(this.source);
            }
            default: {
                return so.b(this.source);
            }
        }
    }
}
