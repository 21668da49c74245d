package tracking;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TrackingEventsRequestCompanion {

    // tells how to convert DTO(data transfer object) -> JSON and back
    @NotNull
    public final KSerializer<TrackingEventsRequest> serializer() {
        // Returns the same shared serializer instance on every call.
        return TrackingEventsRequestSerializer.INSTANCE;
    }
}
