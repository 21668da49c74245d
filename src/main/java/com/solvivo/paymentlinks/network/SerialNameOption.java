package com.solvivo.paymentlinks.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RUNTIME retention keeps this readable through reflection; includeSerialName defaults false.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SerialNameOption {
    public boolean includeSerialName() default false;
}
