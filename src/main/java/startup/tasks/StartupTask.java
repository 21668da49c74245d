/*
 * A Runnable that, when run, calls one static no-argument method chosen by the variant fixed at
 * construction. One type can therefore carry seven different static calls to wherever Runnables
 * are executed.
 */
package startup.tasks;

import com.facebook.internal.instrument.anrreport.ANRDetector;
import com.helpshift.Helpshift;
import com.helpshift.concurrency.HSThreadingService;
import com.inmobi.sdk.InMobiSdk;
import com.mbridge.msdk.config.component.common.util.d_2;

import io.bidmachine.rendering.internal.animation.h_2;

public final class StartupTask implements Runnable {
    public final int variant;

    public StartupTask(int variant) {
        this.variant = variant;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                InMobiSdk.b();
                return;
            case 1:
                ANRDetector.a();
                return;
            case 2:
                h_2.b();
                return;
            case 3:
                d_2.d();
                return;
            case 4:
                Helpshift.i();
                return;
            case 5:
                Helpshift.v();
                return;
            // Variant 6 and any value outside 0 to 5 run HSThreadingService.a, so no variant is
            // rejected.
            default:
                HSThreadingService.a();
                return;
        }
    }
}
