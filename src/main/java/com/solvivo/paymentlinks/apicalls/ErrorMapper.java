/*
 * Maps failed API calls to SDK errors and holds the function whose flow those errors come from.
 * wrapValue invokes the stored function on an input and wraps the resulting Flow in a MappedFlow
 * that refers back to this mapper. Subclasses override mapHttpError and mapTimeout to change the
 * defaults defined here.
 */
package com.solvivo.paymentlinks.apicalls;

import com.solvivo.paymentlinks.constants.SdkError;
import com.solvivo.paymentlinks.models.InternalSdkError;
import com.solvivo.paymentlinks.network.HttpFailure;
import com.solvivo.paymentlinks.network.TimeoutFailure;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.Flow;

public abstract class ErrorMapper {

    public final Object mapper;

    /**
     * Constructor that wraps the reference in a FlowSupplierLambda
     */
    public ErrorMapper(PricePointsFunction flowSupplier) {
        mapper = new FlowSupplierLambda(flowSupplier);
    }

    /**
     * Constructor for (Object) -> Flow functions
     */
    public ErrorMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    public final MappedFlow wrapValue(Object input) {
        // The stored mapper is cast to Function1 here, so it has to implement Function1 whichever
        // constructor set it.
        return new MappedFlow((Flow) ((Function1) this.mapper).invoke(input), this);
    }

    public InternalSdkError mapHttpError(HttpFailure failure) {

        String errorMessage = StringsKt.isBlank(failure.body) ? ("HTTP " + failure.code) : failure.body;

        // 401 and 403 are token failures. A request without the X-Checkout-Token header reports
        // "Not Found".
        if (failure.code == 401 || failure.code == 403) {
            String token = failure.request.headers.get("X-Checkout-Token");
            return new InternalSdkError(
                    new SdkError.TokenValidationError(
                            token == null ? "Not Found" : token
                    ),
                    errorMessage,
                    null
            );
        }

        int code = failure.code;
        // Any other 4xx or 5xx code is a general server error. A code outside 400–599, such as 302
        // with a blank body, gives "Undefined HTTP Error - HTTP 302".
        if ((400 <= code && code < 500) || (500 <= code && code < 600)) {
            return new InternalSdkError(
                    SdkError.GeneralServerError.INSTANCE,
                    errorMessage,
                    null
            );
        }

        return new InternalSdkError(
                SdkError.GeneralServerError.INSTANCE,
                "Undefined HTTP Error - " + errorMessage,
                null
        );
    }

    public InternalSdkError mapTimeout(TimeoutFailure failure) {
        return new InternalSdkError(
                SdkError.ServerError.INSTANCE,
                failure.message,
                null
        );
    }

}
