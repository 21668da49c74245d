/*
 * Applies the base HTTP and timeout error mapping to analytics-event calls.
 */
package com.solvivo.paymentlinks.apicalls;

public final class AnalyticsEventErrorMapper extends ErrorMapper {
    public AnalyticsEventErrorMapper() {
        super(new AnalyticsEventFunction());
    }
}
