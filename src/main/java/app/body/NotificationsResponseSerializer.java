/*
 * Converts a response made of an items list and a meta object between an encoded structure and a
 * NotificationsResponse. A static two-element descriptor fixes items at index 0 and meta at index
 * 1. The list serializer comes from a lazily filled array on NotificationsResponse, and meta is
 * handled by MetaSerializer. Decoding tracks the elements it has read in a two-bit mask that is
 * passed to the NotificationsResponse constructor.
 */
package app.body;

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

public final class NotificationsResponseSerializer implements GeneratedSerializer{

    // single instance
    public static final NotificationsResponseSerializer INSTANCE = new NotificationsResponseSerializer();
    /**
     * Assigned after INSTANCE is created, since the descriptor constructor takes INSTANCE.
     */
    public static final PluginGeneratedSerialDescriptor descriptor;

    // sets the list of json elements should appear,
    static {
        // The count of 2 must equal the two addElement calls, and their order sets items to index
        // 0 and meta to index 1.
        PluginGeneratedSerialDescriptor responseDescriptor =
                new PluginGeneratedSerialDescriptor("co.gartelor.link.polling.notifications.NotificationsResponse",
                INSTANCE, 2);

        responseDescriptor.addElement("items", false);
        responseDescriptor.addElement("meta", false);
        descriptor = responseDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    // serializers for the item list and the meta object
    @Override
    public final KSerializer[] childSerializers() {
        // getValue forces the lazy list serializer to be created on first use, and the same array
        // slot is read in deserialize and serialize so both directions agree.
        return new KSerializer[]{
                (KSerializer) NotificationsResponse.childSerializers$delegate[0].getValue(), MetaSerializer.INSTANCE};
    }

    // json to data class
    @Override
    public final Object deserialize(Decoder decoder) {
        decoder.getClass();
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(desc);
        // The lazy array is read once here and reused for both decoding paths.
        Lazy[] serializers = NotificationsResponse.childSerializers$delegate;

        List items = null;
        NotificationsMeta meta;
        int seen;
        // On the sequential path both elements are read in order, so the mask is 3 (bit 1 for
        // items, bit 2 for meta).
        if (compositeDecoder.decodeSequentially()) {
            items = (List) compositeDecoder.decodeSerializableElement(desc, 0, (DeserializationStrategy) serializers[0].getValue(), null);
            meta = (NotificationsMeta) compositeDecoder.decodeSerializableElement(desc, 1, MetaSerializer.INSTANCE, null);
            seen = 3;
        } else {
            boolean reading = true;
            meta = null;
            // Starts empty, so a response missing meta but containing items ends with mask 1.
            seen = 0;
            while (reading) {
                int index = compositeDecoder.decodeElementIndex(desc);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            // Any index other than 0 or 1 goes to throwUnknownField, and no
                            // response is built.
                            okio.ThrowHelper.throwUnknownField(index);
                            return null;
                        } else {
                            // The earlier meta is passed as the previous value when the meta
                            // element appears again.
                            meta = (NotificationsMeta) compositeDecoder.decodeSerializableElement(desc
                                    , 1, MetaSerializer.INSTANCE, meta);
                            seen |= 2;
                        }
                    } else {
                        // The earlier list is passed as the previous value, so a repeated items
                        // element is decoded with it available.
                        items = (List) compositeDecoder.decodeSerializableElement(desc, 0, (DeserializationStrategy) serializers[0].getValue(), items);
                        seen |= 1;
                    }
                } else {
                    reading = false;
                }
            }
        }

        // Closes the structure only after the loop has seen -1 or the sequential reads have
        // finished.
        compositeDecoder.endStructure(desc);
        return new NotificationsResponse(seen, items, meta);
    }

    // data class to json
    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Throws ClassCastException when obj is not a NotificationsResponse.
        NotificationsResponse value = (NotificationsResponse) obj;
        encoder.getClass();
        value.getClass();
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(desc);
        // Uses the same lazy serializer slot as deserialize, so written lists can be read back the
        // same way.
        compositeEncoder.encodeSerializableElement(desc, 0, (SerializationStrategy)
                        NotificationsResponse.childSerializers$delegate[0].getValue(),
                value.items);
        compositeEncoder.encodeSerializableElement(desc, 1, MetaSerializer.INSTANCE, value.meta);
        compositeEncoder.endStructure(desc);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
