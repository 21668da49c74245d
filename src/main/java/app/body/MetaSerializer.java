/*
 * Converts a meta object with one nullable nextCursor string between an encoded structure and a
 * NotificationsMeta. It follows the same pattern as the item serializer. A static descriptor with
 * a single element at index 0 drives reading and writing, and decoding passes a one-bit mask to
 * the NotificationsMeta constructor.
 */
package app.body;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class MetaSerializer implements GeneratedSerializer {

    public static final MetaSerializer INSTANCE = new MetaSerializer();
    /**
     * Set in the static block after INSTANCE exists, because the descriptor constructor receives
     * INSTANCE.
     */
    public static final PluginGeneratedSerialDescriptor descriptor;

    // create the serial descriptor with the element names
    static {
        // The element count of 1 matches the single addElement call below.
        PluginGeneratedSerialDescriptor metaDescriptor =
                new PluginGeneratedSerialDescriptor("co.gartelor.link.polling.notifications.Meta",
                        INSTANCE, 1);

        metaDescriptor.addElement("nextCursor", false);
        descriptor = metaDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    // serializers for each field
    @Override
    public final KSerializer[] childSerializers() {
        // The only child serializer is nullable, so nextCursor may be written and read as null.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    // json -> data class
    @Override
    public final Object deserialize(Decoder decoder) {
        // Throws NullPointerException right away for a null decoder.
        decoder.getClass();
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(desc);

        String nextCursor = null;
        // Starts at 1 for the sequential path, where the single element is always read.
        int seen = 1;
        if (compositeDecoder.decodeSequentially()) {
            nextCursor = compositeDecoder.decodeNullableSerializableElement(desc, 0,
                    StringSerializer.INSTANCE, null);
        } else {
            boolean reading = true;
            // Reset to 0, so if nextCursor never appears the constructor receives mask 0.
            seen = 0;

            // decode elements by index, in any order
            while (reading) {
                int index = compositeDecoder.decodeElementIndex(desc);
                if (index != -1) {
                    // Any index other than 0 goes to throwUnknownField, and no meta object is built.
                    if (index != 0) {
                        okio.ThrowHelper.throwUnknownField(index);
                        return null;
                    } else {
                        // The earlier nextCursor is passed as the previous value in case the
                        // element repeats.
                        nextCursor = compositeDecoder.decodeNullableSerializableElement(desc, 0,
                                StringSerializer.INSTANCE, nextCursor);
                        // Assigned rather than OR'd, because bit 1 is the only bit this type uses.
                        seen = 1;
                    }
                } else {
                    reading = false;
                }
            }
        }

        // Must follow the read loop so the structure opened by beginStructure is closed.
        compositeDecoder.endStructure(desc);
        return new NotificationsMeta(seen, nextCursor);
    }

    // data class -> json
    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Throws ClassCastException for any object that is not a NotificationsMeta.
        NotificationsMeta value = (NotificationsMeta) obj;
        encoder.getClass();
        value.getClass();
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(desc);
        // Writes nextCursor as a nullable element, so a null cursor is encoded instead of failing.
        compositeEncoder.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE,
                value.nextCursor);
        compositeEncoder.endStructure(desc);

    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
