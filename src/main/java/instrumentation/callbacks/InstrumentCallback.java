/*
 * A Graph API request callback that hands the completed response and its stored payload to one of
 * two handlers chosen by variant. Variant 0 treats the payload as InstrumentData for
 * ExceptionAnalyzer.a, and any other value treats it as an ArrayList for ErrorReportHandler.a.
 */
package instrumentation.callbacks;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.ArrayList;

public final class InstrumentCallback implements GraphRequest.Callback {
    public final int variant;
    public final Object payload;

    public InstrumentCallback(Object payload, int variant) {
        this.variant = variant;
        this.payload = payload;
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        switch (this.variant) {
            case 0:
                ExceptionAnalyzer.a((InstrumentData) this.payload, graphResponse);
                return;
            default:
                // The payload type must suit the variant. A mismatch throws ClassCastException
                // when the response arrives, not at construction.
                ErrorReportHandler.a((ArrayList) this.payload, graphResponse);
                return;
        }
    }
}
