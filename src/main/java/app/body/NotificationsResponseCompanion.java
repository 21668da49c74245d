/*
 * Returns the shared NotificationsResponseSerializer instance as the KSerializer for
 * NotificationsResponse.
 */
package app.body;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

// companion of NotificationsResponse
public final class NotificationsResponseCompanion {

    // get Serializer
    @NotNull
    public final KSerializer<NotificationsResponse> serializer() {
        return NotificationsResponseSerializer.INSTANCE;

    }

}
