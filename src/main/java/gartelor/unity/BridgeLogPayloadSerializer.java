/*
 * Converts BridgeLogPayload, four required string elements, to and from kotlinx.serialization
 * formats. The static block fixes the element indices as level 0, tag 1, message 2 and timestamp
 * 3, and serialize and both decoding paths must keep that order. Deserialize collects the four
 * strings plus a bit mask of the ones it saw, then hands all of them to the BridgeLogPayload
 * constructor.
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

public final class BridgeLogPayloadSerializer implements GeneratedSerializer {
    public static final PluginGeneratedSerialDescriptor descriptor;
    public static final BridgeLogPayloadSerializer instance;

    @Override
    public final KSerializer[] childSerializers() {
        // All four elements are plain strings, so one serializer fills every slot in index order.
        StringSerializer accumulator = StringSerializer.INSTANCE;
        return new KSerializer[]{accumulator, accumulator, accumulator, accumulator};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // getClass() makes a null decoder fail with NullPointerException up front.
        decoder.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(view);
        String timestamp = null;
        String level = null;
        String message = null;
        String tag = null;
        // bit mask of the fields that were read
        int element = 0;
        boolean loop = true;
        // In sequential mode the format guarantees all four elements in declared order, so each is
        // read by index and the mask gets all four bits: 1+2+4+8 = 15.
        if (beginStructure.decodeSequentially()) {
            level = beginStructure.decodeStringElement(view, 0);
            tag = beginStructure.decodeStringElement(view, 1);
            message = beginStructure.decodeStringElement(view, 2);
            timestamp = beginStructure.decodeStringElement(view, 3);
            element = 15;
        } else {
            while (loop) {
                // Otherwise indices arrive in any order until -1 marks the end, and each index i
                // sets bit 1<<i. For example, input with only level and message yields 1|4 = 5 and
                // leaves tag and timestamp null. A repeated key overwrites its string and leaves
                // its bit set.
                int index = beginStructure.decodeElementIndex(view);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                if (index == 3) {
                                    timestamp = beginStructure.decodeStringElement(view, 3);
                                    element |= 8;
                                } else {
                                    // An index outside 0..3 goes to ThrowHelper.throwUnknownField;
                                    // null is returned only if that call comes back.
                                    ThrowHelper.throwUnknownField(index);
                                    return null;
                                }
                            } else {
                                message = beginStructure.decodeStringElement(view, 2);
                                element |= 4;
                            }
                        } else {
                            tag = beginStructure.decodeStringElement(view, 1);
                            element |= 2;
                        }
                    } else {
                        level = beginStructure.decodeStringElement(view, 0);
                        element |= 1;
                    }
                } else {
                    loop = false;
                }
            }
        }
        beginStructure.endStructure(view);
        return new BridgeLogPayload(element, level, tag, message, timestamp);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        BridgeLogPayload self = (BridgeLogPayload)value;
        encoder.getClass();
        // The cast passes a null through, so getClass() is what rejects a null value with
        // NullPointerException before the structure is opened.
        self.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(view);
        // Fields are written in index order so each one lands under the index the descriptor
        // assigns to its name.
        beginStructure.encodeStringElement(view, 0, self.level);
        beginStructure.encodeStringElement(view, 1, self.tag);
        beginStructure.encodeStringElement(view, 2, self.message);
        beginStructure.encodeStringElement(view, 3, self.timestamp);
        beginStructure.endStructure(view);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    static {
        BridgeLogPayloadSerializer serializer = new BridgeLogPayloadSerializer();
        instance = serializer;
        // The instance is set before the descriptor is built because the descriptor holds the
        // serializer. The element count 4 must match the addElement calls, whose order defines the
        // indices used above, and false marks each element as not optional.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("co.gartelor.link.bridge.BridgeLogPayload", serializer, 4);
        serialDescriptor.addElement("level", false);
        serialDescriptor.addElement("tag", false);
        serialDescriptor.addElement("message", false);
        serialDescriptor.addElement("timestamp", false);
        descriptor = serialDescriptor;
    }
}
