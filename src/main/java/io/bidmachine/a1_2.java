package io.bidmachine;

import android.content.Context;

/**
 * Stores the context in c and the target object in d for onRun.
 */
public final class a1_2 implements io.bidmachine.internal.p {
    public final int b;
    public final Object d;
    public final Context c;

    public a1_2(Context context, int i, Object obj) {
        this.b = i;
        this.d = obj;
        this.c = context;
    }

    @Override
    public final void onRun() {
        // Variant 0 needs an e_2 in d; any other value needs an InstallInfoProvider.
        switch (this.b) {
            case 0:
                e_2.a((e_2) this.d, this.c);
                return;
            default:
                InstallInfoProvider.a((InstallInfoProvider) this.d, this.c);
                return;
        }
    }
}
