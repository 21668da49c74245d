package com.solvivo.paymentlinks.apicalls;

/**
 * Binds the base mapping rules to a LogEventFunction.
 */
public final class LogEventErrorMapper extends ErrorMapper {
    public LogEventErrorMapper() {
        super(new LogEventFunction());
    }
}
