package com.solvivo.paymentlinks.apicalls;

/**
 * Binds the base mapping rules to a CancelSessionFunction.
 */
public final class PaymentErrorMapper extends ErrorMapper {
    public PaymentErrorMapper() {
        super(new CancelSessionFunction());
    }
}
