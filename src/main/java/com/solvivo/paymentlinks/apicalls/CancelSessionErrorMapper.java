/*
 * Applies the base HTTP and timeout error mapping to cancel-session calls.
 */
package com.solvivo.paymentlinks.apicalls;

public final class CancelSessionErrorMapper extends ErrorMapper {
    public CancelSessionErrorMapper() {
        super(new CancelSessionFunction());
    }
}
