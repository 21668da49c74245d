/*
 * Returns the shared BridgeNotificationResponseSerializer instance as the KSerializer for
 * BridgeNotificationResponse to any caller that asks.
 */
package gartelor.unity;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BridgeNotificationResponseCompanion {

    @NotNull
    public final KSerializer<BridgeNotificationResponse> serializer() {
        return BridgeNotificationResponseSerializer.instance;
    }
}
