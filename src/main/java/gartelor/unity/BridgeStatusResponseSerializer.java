/*
 * Converts BridgeStatusResponse to and from kotlinx.serialization formats as one required string
 * element, status, at index 0. The static block builds the one instance and its descriptor, and
 * serialize and deserialize both open and close a structure on it. Deserialize hands the
 * constructor the status string along with a bit mask telling whether it was read.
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

public final class BridgeStatusResponseSerializer implements GeneratedSerializer {
    public static final PluginGeneratedSerialDescriptor descriptor;
    public static final BridgeStatusResponseSerializer instance;

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // getClass() on a null decoder throws NullPointerException before the structure is opened.
        decoder.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(view);
        String status = null;
        boolean loop = true;
        int element = 0;
        // When the format guarantees declared order with nothing missing, status is read straight
        // from index 0 and the mask set to 1.
        if (beginStructure.decodeSequentially()) {
            status = beginStructure.decodeStringElement(view, 0);
            element = 1;
        } else {
            while (loop) {
                // Otherwise indices arrive until -1; a repeated status overwrites the earlier one,
                // and a missing status leaves the mask 0 and the value null.
                int index = beginStructure.decodeElementIndex(view);
                if (index != -1) {
                    if (index == 0) {
                        status = beginStructure.decodeStringElement(view, 0);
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
        return new BridgeStatusResponse(element, status);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // A null value passes the cast, so getClass() below is what throws NullPointerException
        // for it.
        BridgeStatusResponse self = (BridgeStatusResponse)value;
        encoder.getClass();
        self.getClass();
        PluginGeneratedSerialDescriptor view = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(view);
        beginStructure.encodeStringElement(view, 0, self.status);
        beginStructure.endStructure(view);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    static {
        BridgeStatusResponseSerializer serializer = new BridgeStatusResponseSerializer();
        instance = serializer;
        // The serializer exists before its descriptor, which is built around it; the count 1
        // matches the single required element status.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("co.gartelor.link.bridge.BridgeStatusResponse", serializer, 1);
        serialDescriptor.addElement("status", false);
        descriptor = serialDescriptor;
    }
}
