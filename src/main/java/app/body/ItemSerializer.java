/*
 * Converts a notification item with six elements between an encoded structure and a
 * NotificationItem, using the kotlinx.serialization generated-serializer contract. A shared static
 * descriptor fixes the element names and their indices 0 to 5, and childSerializers, deserialize
 * and serialize all rely on that same index order. The first five elements are non-null strings
 * and the sixth, icon, is nullable. Decoding reads elements either in fixed order or by index in
 * any order, and it records which ones appeared in a bitmask that is passed to the
 * NotificationItem constructor.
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

public final class ItemSerializer implements GeneratedSerializer {

    // single instance of ItemSerializer
    public static final ItemSerializer INSTANCE = new ItemSerializer();
    /**
     * Assigned in the static block below, which runs after INSTANCE is set, so the descriptor is
     * built with the serializer that already exists.
     */
    public static final PluginGeneratedSerialDescriptor descriptor;

    // create serialize descriptor
    static {
        // The element count of 6 must match the number of addElement calls below, or indices past
        // the count would not fit the descriptor.
        PluginGeneratedSerialDescriptor itemDescriptor =
                new PluginGeneratedSerialDescriptor("co.gartelor.link.polling.notifications.Item",
                        INSTANCE, 6);

        // The order of these calls fixes each element's index (id is 0, icon is 5), and false
        // marks every element as not optional.
        itemDescriptor.addElement("id", false);
        itemDescriptor.addElement("title", false);
        itemDescriptor.addElement("message", false);
        itemDescriptor.addElement("timestamp", false);
        itemDescriptor.addElement("type", false);
        itemDescriptor.addElement("icon", false);
        descriptor = itemDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    // serializers for each field
    @Override
    public final KSerializer[] childSerializers() {
        // One string serializer is shared by all slots, and only the icon slot at index 5 is
        // wrapped with getNullable, which matches the nullable icon field.
        KSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer,
                stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    // json -> data class
    @Override
    public final Object deserialize(Decoder decoder) {
        // Throws NullPointerException right away when decoder is null.
        decoder.getClass();
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(desc);

        String id = null;
        String title;
        String message;
        String timestamp;
        String type;
        String icon;
        int seen;
        // When the decoder promises sequential decoding, all six elements are read in index order,
        // so the mask becomes 63 (binary 111111, one bit per element).
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeStringElement(desc, 0);
            title = compositeDecoder.decodeStringElement(desc, 1);
            message = compositeDecoder.decodeStringElement(desc, 2);
            timestamp = compositeDecoder.decodeStringElement(desc, 3);
            type = compositeDecoder.decodeStringElement(desc, 4);
            // null is passed as the previous value because nothing has been read yet on this path.
            icon = compositeDecoder.decodeNullableSerializableElement(desc, 5,
                    StringSerializer.INSTANCE, null);
            seen = 63;
        } else {
            boolean reading = true;
            seen = 0;
            // decode elements by index, in any order
            title = null;
            message = null;
            timestamp = null;
            type = null;
            icon = null;

            // Loops until decodeElementIndex returns -1, and each case ORs in bit 1 << index; for
            // example, reading only id and type gives 1 | 16 = 17.
            while (reading) {
                // index of the next element
                int index = compositeDecoder.decodeElementIndex(desc);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        id = compositeDecoder.decodeStringElement(desc, 0);
                        seen |= 1;
                        break;
                    case 1:
                        title = compositeDecoder.decodeStringElement(desc, 1);
                        seen |= 2;
                        break;
                    case 2:
                        message = compositeDecoder.decodeStringElement(desc, 2);
                        seen |= 4;
                        break;
                    case 3:
                        timestamp = compositeDecoder.decodeStringElement(desc, 3);
                        seen |= 8;
                        break;
                    case 4:
                        type = compositeDecoder.decodeStringElement(desc, 4);
                        seen |= 16;
                        break;
                    case 5:
                        icon = compositeDecoder.decodeNullableSerializableElement(desc, 5,
                                StringSerializer.INSTANCE, icon);
                        seen |= 32;
                        break;
                    default:
                        // An index outside 0..5 is handed to throwUnknownField, and no item is built.
                        okio.ThrowHelper.throwUnknownField(index);
                        return null;
                }
            }
        }

        // Closes the structure opened by beginStructure, and it must run after every element has
        // been read.
        compositeDecoder.endStructure(desc);
        // Elements that never appeared are still null here, and the mask tells the constructor
        // which elements were actually read.
        return new NotificationItem(seen, id, title, message, timestamp, type, icon);
    }

    // data class -> json
    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Throws ClassCastException if obj is not a NotificationItem.
        NotificationItem value = (NotificationItem) obj;
        encoder.getClass();
        value.getClass();
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(desc);
        // Elements are written in the same index order that the descriptor defines and that
        // deserialize reads.
        compositeEncoder.encodeStringElement(desc, 0, value.id);
        compositeEncoder.encodeStringElement(desc, 1, value.title);
        compositeEncoder.encodeStringElement(desc, 2, value.message);
        compositeEncoder.encodeStringElement(desc, 3, value.timestamp);
        compositeEncoder.encodeStringElement(desc, 4, value.type);
        compositeEncoder.encodeNullableSerializableElement(desc, 5, StringSerializer.INSTANCE,
                value.icon);
        compositeEncoder.endStructure(desc);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // Uses the interface's default implementation, since this type has no type parameters.
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
}
