/*
 * Applies a stored Se to a Boolean supplied at invoke time. It calls Se.a for kind 0 and Se.b for
 * any other kind, and returns the result.
 */
package ads.adapters;

import com.inmobi.media.Se;

import kotlin.jvm.functions.Function1;

public final class SeBooleanFunction implements Function1 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final Se owner;

    public SeBooleanFunction(Se owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        switch(this.kind) {
            case 0: {
                // The Boolean is unboxed before either call, so a null argument throws
                // NullPointerException in both branches.
                return Se.a(this.owner, ((boolean)(((Boolean)arg))));
            }
            default: {
                return Se.b(this.owner, ((boolean)(((Boolean)arg))));
            }
        }
    }
}
