package com.solvivo.paymentlinks.apicalls;

/**
 * Binds the base mapping rules to a BootFunction.
 */
public final class IoErrorMapper extends ErrorMapper {
    public IoErrorMapper() {
        super(new BootFunction());
    }
}
