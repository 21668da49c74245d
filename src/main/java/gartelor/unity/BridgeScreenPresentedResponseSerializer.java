/*
 * Converts BridgeScreenPresentedResponse to and from kotlinx.serialization formats as one required
 * string element, screen, at index 0. The static block creates the single instance and its
 * descriptor, and both directions open and close a structure on that descriptor. Deserialize
 * passes the constructor the value together with a bit mask telling whether screen was seen.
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

public final class BridgeScreenPresentedResponseSerializer implements GeneratedSerializer {
    public static final PluginGeneratedSerialDescriptor descriptor;
    public static final BridgeScreenPresentedResponseSerializer instance;

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // getClass() on a null decoder throws NullPointerException before decoding starts.
        decoder.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(view);
        String screen = null;
        boolean loop = true;
        int element = 0;
        // In sequential mode the format promises the element is present and in order, so it is
        // read by index 0 and the mask set to 1.
        if (beginStructure.decodeSequentially()) {
            screen = beginStructure.decodeStringElement(view, 0);
            element = 1;
        } else {
            while (loop) {
                // Otherwise indices come one by one until -1; a repeated screen overwrites the
                // earlier string, and an absent one leaves the mask 0 and screen null.
                int index = beginStructure.decodeElementIndex(view);
                if (index != -1) {
                    if (index == 0) {
                        screen = beginStructure.decodeStringElement(view, 0);
                        element = 1;
                    } else {
                        // Any other index goes to ThrowHelper.throwUnknownField; null is returned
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
        return new BridgeScreenPresentedResponse(element, screen);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The cast throws ClassCastException for any other type but lets null through, and
        // getClass() below then rejects null.
        BridgeScreenPresentedResponse self = (BridgeScreenPresentedResponse)value;
        encoder.getClass();
        self.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(view);
        beginStructure.encodeStringElement(view, 0, self.screen);
        beginStructure.endStructure(view);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    static {
        BridgeScreenPresentedResponseSerializer serializer = new BridgeScreenPresentedResponseSerializer();
        instance = serializer;
        // The instance is assigned before the descriptor, which keeps a reference to it; the count
        // 1 matches the single required element screen.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("co.gartelor.link.bridge.BridgeScreenPresentedResponse", serializer, 1);
        serialDescriptor.addElement("screen", false);
        descriptor = serialDescriptor;
    }
}
