/*
 * Returns the shared TrackingEventsListDtoSerializer instance as the KSerializer for
 * TrackingEventsListDto.
 */
package tracking;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TrackingEventsListCompanion {

    @NotNull
    public final KSerializer<TrackingEventsListDto> serializer() {
        return TrackingEventsListDtoSerializer.INSTANCE;
    }

}
