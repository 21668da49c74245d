/*
 * Returns the shared BridgeScreenPresentedResponseSerializer instance as the KSerializer for
 * BridgeScreenPresentedResponse, for callers that need it.
 */
package gartelor.unity;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BridgeScreenPresentedResponseCompanion {

    @NotNull
    public final KSerializer<BridgeScreenPresentedResponse> serializer() {
        return BridgeScreenPresentedResponseSerializer.instance;
    }
}
