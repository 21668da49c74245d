/*
 * Converts BridgeNotificationIdsRequest, whose single required element notificationIds is a list
 * of strings, to and from kotlinx.serialization formats. The list's serializer is not named in
 * this class. Instead, childSerializers, deserialize and serialize all take it from slot 0 of
 * BridgeNotificationIdsRequest.childSerializers, an array of kotlin Lazy values, so the three stay
 * in step.
 */
package gartelor.unity;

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

import okio.ThrowHelper;

public final class BridgeNotificationIdsRequestSerializer implements GeneratedSerializer {
    public static final PluginGeneratedSerialDescriptor descriptor;
    public static final BridgeNotificationIdsRequestSerializer instance;

    @Override
    public final KSerializer[] childSerializers() {
        // getValue() resolves the lazy entry: the first call creates the value and later calls
        // reuse it.
        return new KSerializer[]{(KSerializer)BridgeNotificationIdsRequest.childSerializers[0].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // A null decoder fails here with NullPointerException before the structure is opened.
        decoder.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(view);
        Lazy[] elements = BridgeNotificationIdsRequest.childSerializers;
        List<String> notificationIds = null;
        boolean loop = true;
        int element = 0;
        if (beginStructure.decodeSequentially()) {
            // Sequential mode reads the list once with no previous value and sets the mask to 1.
            notificationIds = (List<String>) beginStructure.decodeSerializableElement(view, 0, (DeserializationStrategy)elements[0].getValue(), null);
            element = 1;
        } else {
            while (loop) {
                int index = beginStructure.decodeElementIndex(view);
                if (index != -1) {
                    if (index == 0) {
                        // The list read so far is passed as the previous value, so a repeated key
                        // lets the element serializer build on it or replace it. If the key is
                        // absent, the mask stays 0 and the list stays null.
                        notificationIds = (List<String>) beginStructure.decodeSerializableElement(view, 0, (DeserializationStrategy)elements[0].getValue(), notificationIds);
                        element = 1;
                    } else {
                        // Any index but 0 goes to ThrowHelper.throwUnknownField; null is returned
                        // only if that call comes back.
                        ThrowHelper.throwUnknownField(index);
                        return null;
                    }
                } else {
                    loop = false;
                }
            }
        }
        beginStructure.endStructure(view);
        return new BridgeNotificationIdsRequest(element, notificationIds);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        BridgeNotificationIdsRequest self = (BridgeNotificationIdsRequest)value;
        encoder.getClass();
        self.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(view);
        // Uses the same lazy list serializer as decoding, so both directions agree on how the list
        // is written.
        beginStructure.encodeSerializableElement(view, 0, (SerializationStrategy)BridgeNotificationIdsRequest.childSerializers[0].getValue(), self.notificationIds);
        beginStructure.endStructure(view);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    static {
        BridgeNotificationIdsRequestSerializer serializer = new BridgeNotificationIdsRequestSerializer();
        instance = serializer;
        // The single instance is created before its descriptor, which refers back to it; the
        // descriptor has one element, notificationIds, marked not optional.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("co.gartelor.link.bridge.BridgeNotificationIdsRequest", serializer, 1);
        serialDescriptor.addElement("notificationIds", false);
        descriptor = serialDescriptor;
    }
}
