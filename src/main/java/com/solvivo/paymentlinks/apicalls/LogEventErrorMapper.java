package com.solvivo.paymentlinks.apicalls;

/**
 * Binds the base mapping rules to a PostLogEventReference.
 */
public final class LogEventErrorMapper extends ErrorMapper {
    public LogEventErrorMapper() {
        super(new PostLogEventReference());
    }
}
