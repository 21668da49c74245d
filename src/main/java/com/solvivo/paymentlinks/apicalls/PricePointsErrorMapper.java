package com.solvivo.paymentlinks.apicalls;

/**
 * Binds the base mapping rules to a PricePointsFunction.
 */
public final class PricePointsErrorMapper extends ErrorMapper {
    public PricePointsErrorMapper() {
        super(new PricePointsFunction());
    }
}
