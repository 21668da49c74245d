/*
 * Returns the shared TrackingEventSerializer instance as the KSerializer for TrackingEvent.
 */
package tracking;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EventEntryCompanion {

    // tells how to serialize TrackingEvent
    @NotNull
    public final KSerializer<TrackingEvent> serializer() {
        return TrackingEventSerializer.INSTANCE;
    }
}
