/*
 * Wraps a km instance and an integer variant as a Kotlin Function0. When invoked, it passes the
 * stored target to one of fifteen static km methods and returns that method's result. The variant
 * is fixed at construction, so each instance always makes the same call.
 */
package ads.adapters;

import com.inmobi.media.km;

import kotlin.jvm.functions.Function0;

public final class KmSupplier implements Function0 {
    /**
     * Picks the km method. It cannot change after construction.
     */
    public final int variant;
    public final km target;

    public KmSupplier(km target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    // Dispatches to the km accessor selected by variant
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return km.e(this.target);
            case 1:
                return km.b(this.target);
            case 2:
                return km.j(this.target);
            case 3:
                return km.n(this.target);
            case 4:
                return km.c(this.target);
            case 5:
                return km.k(this.target);
            case 6:
                return km.o(this.target);
            case 7:
                return km.l(this.target);
            case 8:
                return km.m(this.target);
            case 9:
                return km.i(this.target);
            case 10:
                return km.a(this.target);
            case 11:
                return km.f(this.target);
            case 12:
                return km.d(this.target);
            case 13:
                return km.g(this.target);
            // Any variant outside 0 to 13, including negative values, falls through to km.h rather
            // than failing.
            default:
                return km.h(this.target);
        }
    }
}
