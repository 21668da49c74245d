/*
 * Returns BridgeSerializerHolder.initializeRequestSerializer, typed as the KSerializer for
 * BridgeInitializeRequest.
 */
package gartelor.unity;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class LinkResponseCompanion {

    @NotNull
    public final KSerializer<BridgeInitializeRequest> serializer() {
        return BridgeSerializerHolder.initializeRequestSerializer;
    }
}
