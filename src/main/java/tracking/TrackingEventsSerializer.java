package tracking;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.json.Json;

/**
 * DataStore serializer that stores TrackingEventsListDto as UTF-8 JSON, using TrackingJson.json.
 */
public final class TrackingEventsSerializer implements Serializer {

    // singleton instance
    public static final TrackingEventsSerializer INSTANCE = new TrackingEventsSerializer();
    /**
     * A single shared instance, returned as the default whenever DataStore has no stored data.
     */
    public static final TrackingEventsListDto DEFAULT_VALUE = new TrackingEventsListDto();

    // to get the default value
    @Override
    public final Object getDefaultValue() {
        return DEFAULT_VALUE;
    }

    // converting string->object(deserialisation)
    @Override
    public final Object readFrom(InputStream inputStream, Continuation continuation) throws CorruptionException {
        try {
            Json json = TrackingJson.json;
            // Reads the whole stream into memory first, then decodes the bytes as UTF-8.
            String text = StringsKt.decodeToString(ByteStreamsKt.readBytes(inputStream));
            json.getSerializersModule();
            return (TrackingEventsListDto) json.decodeFromString
                    ((DeserializationStrategy) TrackingEventsListDto.Companion.serializer(), text);

        } catch (SerializationException e) {
            // Wrapping the error lets DataStore treat unparsable JSON as corruption. IOException
            // and other errors propagate unchanged.
            throw new CorruptionException("Cannot deserialize tracking events list", e);
        }
    }


    // object to Json string (serialization)
    @Override
    public final Object writeTo(Object object, OutputStream outputStream, Continuation continuation) throws IOException {
        TrackingEventsListDto events = (TrackingEventsListDto) object;
        Json json = TrackingJson.json;
        KSerializer serializer = TrackingEventsListDto.Companion.serializer();

        // encoding event list to Byte array
        byte[] byteArray =
                StringsKt.encodeToByteArray(json.encodeToString((SerializationStrategy) serializer, events));
        // The whole payload is written in one call, and the stream is not closed here.
        outputStream.write(byteArray);

        // Unit is the completed result of this suspend-style method.
        return Unit.INSTANCE;
    }
}
