/*
 * Exposes a Uc instance as a one-argument Kotlin function. invoke casts its argument to
 * InMobiNative and passes it, with the stored target, to one of eight static Uc methods chosen by
 * the variant. It returns that method's result.
 */
package ads.adapters;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Uc;

import kotlin.jvm.functions.Function1;

public final class UcMapper implements Function1 {
    public final int variant;
    public final Uc target;

    public UcMapper(Uc target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    // Dispatches the native ad to the Uc handler selected by variant
    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The cast throws ClassCastException when the argument is not an InMobiNative,
                // while a null argument passes through the cast unchanged.
                return Uc.e(this.target, (InMobiNative) obj);
            case 1:
                return Uc.d(this.target, (InMobiNative) obj);
            case 2:
                return Uc.c(this.target, (InMobiNative) obj);
            case 3:
                return Uc.f(this.target, (InMobiNative) obj);
            case 4:
                return Uc.g(this.target, (InMobiNative) obj);
            case 5:
                return Uc.h(this.target, (InMobiNative) obj);
            case 6:
                return Uc.b(this.target, (InMobiNative) obj);
            // Any variant other than 0 to 6 reaches Uc.a.
            default:
                return Uc.a(this.target, (InMobiNative) obj);
        }
    }
}
