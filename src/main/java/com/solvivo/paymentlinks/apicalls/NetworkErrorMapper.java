package com.solvivo.paymentlinks.apicalls;

/**
 * Binds the base mapping rules to an AnalyticsEventFunction.
 */
public final class NetworkErrorMapper extends ErrorMapper {
    public NetworkErrorMapper() {
        super(new AnalyticsEventFunction());
    }
}
