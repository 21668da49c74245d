package io.bidmachine;

import android.content.Context;

/**
 * Keeps the context and the target object for onRun.
 */
public final class ContextTask implements io.bidmachine.internal.p {
    public final int kind;
    public final Object target;
    public final Context context;

    public ContextTask(Context context, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void onRun() {
        // Kind 0 needs an e_2 in target; any other value needs an InstallInfoProvider.
        switch (this.kind) {
            case 0:
                e_2.a((e_2) this.target, this.context);
                return;
            default:
                InstallInfoProvider.a((InstallInfoProvider) this.target, this.context);
                return;
        }
    }
}
