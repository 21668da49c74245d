/*
 * Returns the shared BridgeNotificationIdsRequestSerializer instance as the KSerializer for
 * BridgeNotificationIdsRequest to callers needing it.
 */
package gartelor.unity;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BridgeNotificationIdsRequestCompanion {

    @NotNull
    public final KSerializer<BridgeNotificationIdsRequest> serializer() {
        return BridgeNotificationIdsRequestSerializer.instance;
    }
}
