/*
 * A Graph API request callback that forwards the completed response, together with the list it was
 * created with, to a report handler. Variant 0 goes to ANRHandler.b and any other value goes to
 * the CrashHandler companion's a method. The list is held by reference, not copied.
 */
package crash.callbacks;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class CrashReportCallback implements GraphRequest.Callback {
    public final int variant;
    public final List items;

    public CrashReportCallback(List items, int variant) {
        this.variant = variant;
        this.items = items;
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        switch (this.variant) {
            case 0:
                ANRHandler.b(this.items, graphResponse);
                return;
            default:
                CrashHandler.Companion.a(this.items, graphResponse);
                return;
        }
    }
}
