/*
 * Reads and writes DeeplinkOrderResponse as a structure of two required elements: a string status
 * at index 0 and an order response model at index 1. A static descriptor names both elements, and
 * childSerializers lists the matching serializers in that order. serialize and deserialize use the
 * same indexes. Decoding records which elements arrived in a bit mask passed to the response's
 * constructor.
 */
package com.solvivo.paymentlinks.serializers;

import com.solvivo.paymentlinks.models.OrderResponseModel;
import com.solvivo.paymentlinks.plugins.DeeplinkOrderResponse;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class DeeplinkOrderResponseSerializer implements GeneratedSerializer {

    /**
     * Shared single instance. The static block hands it to the descriptor, so INSTANCE has to be
     * initialized before that block runs, which its earlier position ensures.
     */
    public static final DeeplinkOrderResponseSerializer INSTANCE = new DeeplinkOrderResponseSerializer();

    public static final PluginGeneratedSerialDescriptor descriptor;

    @Override
    public KSerializer[] childSerializers() {
        return new KSerializer[]{
                StringSerializer.INSTANCE,
                OrderResponseModel.$serializer.INSTANCE};
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder decoder2 = decoder.beginStructure(serialDescriptor);
        String string = null;
        // Sequential decoding reads both elements in index order and passes mask 3, marking both
        // as present.
        if (decoder2.decodeSequentially()) {
            string = decoder2.decodeStringElement(serialDescriptor, 0);
            OrderResponseModel orderResponseModelValue = (OrderResponseModel)decoder2.decodeSerializableElement(serialDescriptor, 1, OrderResponseModel.$serializer.INSTANCE,null);
            decoder2.endStructure(serialDescriptor);
            return new DeeplinkOrderResponse(3, string, orderResponseModelValue);
        } else {
            boolean reading = true;
            int n = 0;
            OrderResponseModel orderResponseModel = null;
            // Otherwise elements arrive in any order until decodeElementIndex returns -1. Index 0
            // sets bit 1 and index 1 sets bit 2, so an input with only a status ends with mask 1.
            while (reading) {
                int index = decoder2.decodeElementIndex(serialDescriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index == 1) {
                            // The previous value is passed in so a repeated element can be merged
                            // with what was already read.
                            orderResponseModel = (OrderResponseModel)decoder2.decodeSerializableElement(serialDescriptor, 1, OrderResponseModel.$serializer.INSTANCE, orderResponseModel);
                            n |= 2;
                        } else {
                            // Any index beyond 1 is rejected as an unknown field.
                            okio.ThrowHelper.throwUnknownField(index);
                            return null;
                        }
                    } else {
                        string = decoder2.decodeStringElement(serialDescriptor, 0);
                        n |= 1;
                    }
                } else {
                    reading = false;
                }
            }
            decoder2.endStructure(serialDescriptor);
            return new DeeplinkOrderResponse(n, string, orderResponseModel);
        }
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder outputComposite = encoder.beginStructure(serialDescriptor);
        // Both elements are always written, in the same order as the descriptor.
        outputComposite.encodeStringElement(serialDescriptor, 0, ((DeeplinkOrderResponse)obj).status);
        outputComposite.encodeSerializableElement(serialDescriptor, 1, OrderResponseModel.$serializer.INSTANCE,((DeeplinkOrderResponse)obj).orderResponseModel);
        outputComposite.endStructure(serialDescriptor);
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.solvivo.paymentlinks.plugins.DeeplinkOrderResponse", INSTANCE,2);
        // The false flags mark both elements as required rather than optional.
        generatedDescriptor.addElement("status", false);
        generatedDescriptor.addElement("orderResponseModel", false);

        descriptor = generatedDescriptor;
    }
}
