package com.solvivo.paymentlinks.apicalls;

/**
 * Binds the base mapping rules to a PostLogEventReference.
 */
public final class ServerErrorMapper extends ErrorMapper {
    public ServerErrorMapper() {
        super(new PostLogEventReference());
    }
}
