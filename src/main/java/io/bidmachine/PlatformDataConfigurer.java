/*
 * Writes one field of the stored Android platform data builder when executed: id 0 sets the
 * minimum API level from an Integer, any other id sets the Kotlin version from a String.
 */
package io.bidmachine;

import io.bidmachine.protobuf.InitRequest;

public final class PlatformDataConfigurer implements Executable {

    public final int id;
    public final InitRequest.AndroidPlatformData.Builder platformDataBuilder;

    public PlatformDataConfigurer(InitRequest.AndroidPlatformData.Builder platformDataBuilder, int id) {
        this.id = id;
        this.platformDataBuilder = platformDataBuilder;
    }

    @Override
    public final void execute(Object object) {
        switch (this.id) {
            case 0:
                // Unboxing means a null argument throws NullPointerException here.
                this.platformDataBuilder.setMinApiLevel(((Integer) object).intValue());
                return;
            default:
                this.platformDataBuilder.setKotlinVersion((String) object);
        }
    }
}
