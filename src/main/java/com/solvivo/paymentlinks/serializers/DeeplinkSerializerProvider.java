/*
 * Exposes the shared DeeplinkOrderResponseSerializer instance as a typed KSerializer for
 * DeeplinkOrderResponse.
 */
package com.solvivo.paymentlinks.serializers;

import com.solvivo.paymentlinks.plugins.DeeplinkOrderResponse;

import kotlinx.serialization.KSerializer;

public final class DeeplinkSerializerProvider {

    public final KSerializer<DeeplinkOrderResponse> serializer(){
        return DeeplinkOrderResponseSerializer.INSTANCE;
    };
}
