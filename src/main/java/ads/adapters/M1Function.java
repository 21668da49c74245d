/*
 * Binds an m1_2 instance so a caller can apply it to a single value. Kinds 0 and 1 expect a W and
 * call into i1 and k1, while any other kind expects an i6 and calls m1_2.a. The bound instance is
 * the first argument in every branch, and invoke returns the callee's result.
 */
package ads.adapters;

import com.inmobi.media.W;
import com.inmobi.media.i1;
import com.inmobi.media.i6;
import com.inmobi.media.k1;
import com.inmobi.media.m1_2;

import kotlin.jvm.functions.Function1;

public final class M1Function implements Function1 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final m1_2 owner;

    public M1Function(m1_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        switch(this.kind) {
            case 0: {
                return i1.a(this.owner, ((W)arg));
            }
            case 1: {
                return k1.a(this.owner, ((W)arg));
            }
            default: {
                return m1_2.a(this.owner, ((i6)arg));
            }
        }
    }
}
