package com.solvivo.paymentlinks.apicalls;

/**
 * Binds the base mapping rules to a GetPricePointsReference.
 */
public final class ClientErrorMapper extends ErrorMapper {
    public ClientErrorMapper() {
        super(new GetPricePointsReference());
    }
}
