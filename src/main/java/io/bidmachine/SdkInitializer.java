/*
 * Starts analytics and hands an init response, with its seller id and endpoint, to
 * InitResponseHandler.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.analytics.BidMachineAnalytics;
import io.bidmachine.internal.InitResponseHandler;
import io.bidmachine.protobuf.InitResponse;

class SdkInitializer {

    public SdkInitializer() {
    }

    /**
     * Any failure during analytics setup is swallowed, so it never stops the caller.
     */
    public static void initializeAnalytics(Context context) {
        try {
            BidMachineAnalytics.initialize(context);
        } catch (Throwable t) {
        }
    }

    public void initializeSdk(Context context, String sellerId, InitResponse initResponse, String endpointUrl) {
        InitResponseHandler.handle(context, sellerId, initResponse, endpointUrl);
    }
}
