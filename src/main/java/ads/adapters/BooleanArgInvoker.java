/*
 * Adapts a fixed boolean and a selector into a one-argument Kotlin function. Invoke pairs the
 * stored flag with the caller's argument and returns whatever the chosen static call returns.
 */
package ads.adapters;

import com.inmobi.media.Ha;
import com.inmobi.media.xi;

import io.bidmachine.BidMachine;
import io.bidmachine.internal.A;
import io.ktor.http.CookieKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class BooleanArgInvoker implements Function1 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final boolean flag;

    /**
     * The flag comes before kind here, which is the reverse of the order the fields are declared
     * in.
     */
    public BooleanArgInvoker(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object arg) {
        switch(this.kind) {
            case 0: {
                return Ha.a(this.flag, ((xi)arg));
            }
            case 1: {
                return BidMachine.l(this.flag, ((A)arg));
            }
            // Any kind other than 0 or 1, negatives included, lands here and casts the argument to
            // Pair. A wrong argument type fails with ClassCastException at invoke, not at
            // construction.
            default: {
                return CookieKt.c(this.flag, ((Pair)arg));
            }
        }
    }
}
