/*
 * Returns the shared BridgeStatusResponseSerializer instance as the KSerializer for
 * BridgeStatusResponse to its callers.
 */
package gartelor.unity;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BridgeStatusResponseCompanion {

    @NotNull
    public final KSerializer<BridgeStatusResponse> serializer() {
        return BridgeStatusResponseSerializer.instance;
    }
}
