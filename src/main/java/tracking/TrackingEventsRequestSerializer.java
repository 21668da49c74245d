/*
 * Converts a tracking request that holds one events list between an encoded structure and a
 * TrackingEventsRequest. A static descriptor with the single element events at index 0 drives both
 * directions. The list serializer is taken from a lazily filled array on TrackingEventsRequest,
 * and decoding hands a one-bit mask of what was read to the constructor.
 */
package tracking;

import java.util.List;

import kotlin.Lazy;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

// converting TrackingEventsRequest from/to json
public final class TrackingEventsRequestSerializer implements GeneratedSerializer {

    public static final TrackingEventsRequestSerializer INSTANCE = new TrackingEventsRequestSerializer();
    /**
     * Assigned in the static block after INSTANCE is set, because the descriptor is built with
     * INSTANCE.
     */
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {

        // "events" json
        PluginGeneratedSerialDescriptor requestDescriptor =
                new PluginGeneratedSerialDescriptor("co.gartelor.link.tracking.TrackingEventsRequest",
                        INSTANCE, 1);

        // Index 0 is the only element, and false marks it as not optional.
        requestDescriptor.addElement("events", false);
        descriptor = requestDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        // schema of json, what fields are expected
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // tells how to serialize nested objects
        return new KSerializer[]{(KSerializer) TrackingEventsRequest.serializers$delegate[0].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // Throws NullPointerException right away when decoder is null.
        decoder.getClass();
        // start reading json
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(desc);
        Lazy[] serializers = TrackingEventsRequest.serializers$delegate;
        // Stays 1 on the sequential path, where events is always read.
        int seen = 1;

        List events = null;
        if (compositeDecoder.decodeSequentially()) {
            // null is the previous value because no list has been decoded yet.
            events = (List) compositeDecoder.decodeSerializableElement(desc, 0,
                    (DeserializationStrategy) serializers[0].getValue(), null);
        } else {
            boolean reading = true;
            // Cleared so a request with no events element reaches the constructor with mask 0.
            seen = 0;
            while (reading) {

                // reading each elements in json
                int index = compositeDecoder.decodeElementIndex(desc);
                if (index != -1) {

                    // Any index other than 0 goes to throwUnknownField, and no request is built.
                    if (index != 0) {
                        okio.ThrowHelper.throwUnknownField(index);
                        return null;
                    } else {
                        // The list decoded so far is passed as the previous value if events
                        // appears more than once.
                        events = (List) compositeDecoder.decodeSerializableElement(desc, 0,
                                (DeserializationStrategy) serializers[0].getValue(), events);
                        //converting json into data class
                        seen = 1;
                    }
                } else {
                    reading = false;
                }
            }
        }

        // Closes the structure opened by beginStructure once reading has finished.
        compositeDecoder.endStructure(desc);
        // events is still null here when the element never appeared, and the mask tells the
        // constructor whether it was read.
        return new TrackingEventsRequest(seen, events);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Throws ClassCastException when obj is not a TrackingEventsRequest.
        TrackingEventsRequest value = (TrackingEventsRequest) obj;
        encoder.getClass();
        value.getClass();

        // converting data class to json
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(desc);
        // Uses the same lazy serializer slot as deserialize, so the written list can be read back
        // the same way.
        compositeEncoder.encodeSerializableElement(desc, 0, (SerializationStrategy)
                        TrackingEventsRequest.serializers$delegate[0].getValue(),
                value.events);

        // finish write
        compositeEncoder.endStructure(desc);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // Uses the interface's default implementation, since this type has no type parameters.
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
