/*
 * Hands callers the single shared BridgeLinkCompletedResponseSerializer instance as the
 * KSerializer for BridgeLinkCompletedResponse.
 */
package gartelor.unity;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BridgeLinkCompletedResponseCompanion {

    @NotNull
    public final KSerializer<BridgeLinkCompletedResponse> serializer() {
        return BridgeLinkCompletedResponseSerializer.instance;
    }
}
