package com.solvivo.paymentlinks.apicalls;

/**
 * Binds the base mapping rules to a GetPricePointsReference.
 */
public final class PricePointsErrorMapper extends ErrorMapper {
    public PricePointsErrorMapper() {
        super(new GetPricePointsReference());
    }
}
