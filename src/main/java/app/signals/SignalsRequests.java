/*
 * Creates an UpdateSignalsRequest.Builder from an update URI. Callers set any remaining fields and
 * build the request themselves.
 */
package app.signals;

import android.adservices.signals.UpdateSignalsRequest;
import android.net.Uri;

public abstract class SignalsRequests {
    public static UpdateSignalsRequest.Builder newUpdateBuilder(Uri updateUri) {
        return new UpdateSignalsRequest.Builder(updateUri);
    }

    public static void reset() {
    }
}
