/*
 * Converts BridgeNotificationResponse, five required strings, to and from kotlinx.serialization
 * formats. The static block fixes the indices as id 0, title 1, message 2, timestamp 3 and type 4,
 * and childSerializers, serialize and both decoding paths rely on that order. Deserialize builds
 * the five strings plus a bit mask of the ones it saw, then passes all six values to the
 * BridgeNotificationResponse constructor.
 */
package gartelor.unity;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import okio.ThrowHelper;

public final class BridgeNotificationResponseSerializer implements GeneratedSerializer {
    public static final PluginGeneratedSerialDescriptor descriptor;
    public static final BridgeNotificationResponseSerializer instance;

    @Override
    public final KSerializer[] childSerializers() {
        // Every element is a string, so the same serializer fills all five slots.
        StringSerializer accumulator = StringSerializer.INSTANCE;
        return new KSerializer[]{accumulator, accumulator, accumulator, accumulator, accumulator};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // getClass() turns a null decoder into an immediate NullPointerException.
        decoder.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(view);
        String title = null;
        String message = null;
        String timestamp = null;
        String type = null;
        String id = null;
        // bit mask of the fields that were read
        int element = 0;
        boolean loop = true;
        // When the format guarantees declared order with nothing missing, the five strings are
        // read by index and the mask holds all five bits: 1+2+4+8+16 = 31.
        if (beginStructure.decodeSequentially()) {
            id = beginStructure.decodeStringElement(view, 0);
            title = beginStructure.decodeStringElement(view, 1);
            message = beginStructure.decodeStringElement(view, 2);
            timestamp = beginStructure.decodeStringElement(view, 3);
            type = beginStructure.decodeStringElement(view, 4);
            element = 31;
        } else {
            while (loop) {
                // Otherwise the format hands out indices in any order until -1 ends the structure,
                // and index i sets bit 1<<i. For example, input holding id, message and type gives
                // 1|4|16 = 21, while the missing title and timestamp stay null. A repeated key
                // overwrites its string without changing the mask.
                int index = beginStructure.decodeElementIndex(view);
                if (index != -1) {
                    if ((index != 0)) {
                        if ((index != 1)) {
                            if ((index != 2)) {
                                if ((index != 3)) {
                                    if ((index == 4)) {
                                        type = beginStructure.decodeStringElement(view, 4);
                                        element |= 16;
                                    } else {
                                        // Indices above 4 go to ThrowHelper.throwUnknownField;
                                        // null is returned only if that call comes back.
                                        ThrowHelper.throwUnknownField(index);
                                        return null;
                                    }
                                } else {
                                    timestamp = beginStructure.decodeStringElement(view, 3);
                                    element |= 8;
                                }
                            } else {
                                message = beginStructure.decodeStringElement(view, 2);
                                element |= 4;
                            }
                        } else {
                            title = beginStructure.decodeStringElement(view, 1);
                            element |= 2;
                        }
                    } else {
                        id = beginStructure.decodeStringElement(view, 0);
                        element |= 1;
                    }
                } else {
                    loop = false;
                }
            }
        }
        beginStructure.endStructure(view);
        return new BridgeNotificationResponse(element, id, title, message, timestamp, type);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        BridgeNotificationResponse self = (BridgeNotificationResponse)value;
        encoder.getClass();
        // The cast lets null through, so getClass() on the value is what throws
        // NullPointerException for a null argument.
        self.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(view);
        // Fields are written in index order, each under the index the descriptor gives its name.
        beginStructure.encodeStringElement(view, 0, self.id);
        beginStructure.encodeStringElement(view, 1, self.title);
        beginStructure.encodeStringElement(view, 2, self.message);
        beginStructure.encodeStringElement(view, 3, self.timestamp);
        beginStructure.encodeStringElement(view, 4, self.type);
        beginStructure.endStructure(view);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    static {
        BridgeNotificationResponseSerializer serializer = new BridgeNotificationResponseSerializer();
        instance = serializer;
        // The instance must be set before the descriptor is built, because the descriptor takes
        // the serializer. The count 5 must equal the number of addElement calls below, whose order
        // defines indices 0 to 4, and each false marks its element as required.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("co.gartelor.link.bridge.BridgeNotificationResponse", serializer, 5);
        serialDescriptor.addElement("id", false);
        serialDescriptor.addElement("title", false);
        serialDescriptor.addElement("message", false);
        serialDescriptor.addElement("timestamp", false);
        serialDescriptor.addElement("type", false);
        descriptor = serialDescriptor;
    }
}
