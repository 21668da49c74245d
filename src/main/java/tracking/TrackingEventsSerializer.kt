/*
 * Stores the tracking events list for DataStore as JSON text: readFrom decodes the whole stream
 * with the shared TrackingJson settings, and writeTo encodes the list back as UTF-8 bytes.
 */
package tracking

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import kotlinx.serialization.SerializationException
import java.io.InputStream
import java.io.OutputStream

internal object TrackingEventsSerializer : Serializer<TrackingEventsListDto> {

    /**
     * DataStore hands back this empty list when no file exists yet.
     */
    override val defaultValue = TrackingEventsListDto()

    // converting string->object(deserialisation)
    override suspend fun readFrom(input: InputStream): TrackingEventsListDto =
        try {
            TrackingJson.json.decodeFromString(TrackingEventsListDto.serializer(), input.readBytes().decodeToString())
        } catch (e: SerializationException) {
            // Only decode errors become CorruptionException, which DataStore treats as a damaged
            // file; other exceptions pass through unchanged.
            throw CorruptionException("Cannot deserialize tracking events list", e)
        }

    // object to Json string (serialization)
    override suspend fun writeTo(t: TrackingEventsListDto, output: OutputStream) {
        output.write(TrackingJson.json.encodeToString(TrackingEventsListDto.serializer(), t).encodeToByteArray())
    }
}
