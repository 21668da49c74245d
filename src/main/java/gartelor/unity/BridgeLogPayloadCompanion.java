/*
 * Returns the shared BridgeLogPayloadSerializer instance as the KSerializer for BridgeLogPayload.
 */
package gartelor.unity;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BridgeLogPayloadCompanion {

    @NotNull
    public final KSerializer<BridgeLogPayload> serializer() {
        return BridgeLogPayloadSerializer.instance;
    }
}
