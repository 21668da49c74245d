/*
 * Applies the base HTTP and timeout error mapping to boot calls.
 */
package com.solvivo.paymentlinks.apicalls;

public final class BootErrorMapper extends ErrorMapper {
    public BootErrorMapper() {
        super(new BootFunction());
    }
}
