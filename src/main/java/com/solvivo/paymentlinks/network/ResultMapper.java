/*
 * Converts API results into executor events and builds the request flow. toEvent maps Success to a
 * SuccessEvent and each error kind to an ErrorEvent carrying a failure descriptor that keeps the
 * request. fetchFlow runs the request flow on the IO dispatcher.
 */
package com.solvivo.paymentlinks.network;

import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public abstract class ResultMapper {
    public static final ExecutorEvent toEvent(ApiResult result) {
        if (result instanceof Success) {
            return new SuccessEvent(((Success) result).value);
        }

        if (result instanceof HttpError) {
            HttpError e = (HttpError) result;
            int httpFailureCode = e.code;
            HttpRequest request = e.request;
            ErrorDescriptor errorDescriptor;
            // Status 500 is reported as a timeout, with "Timeout" as the message when the body is
            // blank. Every other code keeps its code and body in an HttpFailure.
            if (httpFailureCode == 500) {
                String message;
                if (StringsKt.isBlank(e.body)) {
                    message = "Timeout";

                } else {
                    message = e.body;
                }

                errorDescriptor = new TimeoutFailure(request, message);
            } else {
                errorDescriptor = new HttpFailure(request, httpFailureCode, e.body);
            }
            return new ErrorEvent(errorDescriptor);
        }
        if (result instanceof ParseError) {
            return new ErrorEvent(
                    new ParseFailure(
                            ((ParseError) result).request,
                            ((ParseError) result).message,
                            ((ParseError) result).cause));
        }
        if (result instanceof NetworkError) {
            return new ErrorEvent(
                    new Connectivity(((NetworkError) result).request,
                            ((NetworkError) result).cause));
        }
        // Reached only by an ApiResult that is none of the four kinds checked.
        throw new kotlin.NoWhenBranchMatchedException();
    }

    public static final Flow fetchFlow(final HttpRequest request, Object block) {
        // block is cast to Function2, so any other type fails with ClassCastException. flowOn
        // moves upstream work onto the IO dispatcher.
        return FlowKt.flowOn(RequestResultCollectorKt.requestResultFlow(request, (Function2) block), Dispatchers.getIO());
    }

}
