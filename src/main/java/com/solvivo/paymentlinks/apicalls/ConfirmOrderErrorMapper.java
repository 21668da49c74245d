/*
 * Turns failures of the confirm-order call into SDK errors, overriding the base rules for four
 * status codes and for timeouts. Codes 400 and 404 take an identifier from the request path, and
 * 403 reads the environment from the host name. Every other code falls back to the base mapper.
 * URI parsing errors inside the switch are rethrown unchecked instead of being declared.
 */
package com.solvivo.paymentlinks.apicalls;

import com.solvivo.paymentlinks.constants.SdkError;
import com.solvivo.paymentlinks.models.InternalSdkError;
import com.solvivo.paymentlinks.network.HttpFailure;
import com.solvivo.paymentlinks.network.TimeoutFailure;

import java.net.URI;

import kotlin.text.StringsKt;

public final class ConfirmOrderErrorMapper extends ErrorMapper {
    public ConfirmOrderErrorMapper(){
        super(new ConfirmOrderFunction());
    }

    @Override
    public InternalSdkError mapHttpError(HttpFailure failure) {
        try {
            // A blank body becomes a message such as "HTTP 403"; only the 403 and 404 branches use
            // this message.
            String errorMessage = StringsKt.isBlank(failure.body) ? ("HTTP " + failure.code) : failure.body;

            switch (failure.code) {
                case 400:
                    // Example: the path "/v1/player/abc/x" gives "abc/x" after "player/", then
                    // "abc" before the next slash. If either delimiter is missing, the whole
                    // remaining string is kept.
                    String uri = failure.request.fullUrl();
                    String path = new URI(uri).getPath();
                    String afterPlayer = StringsKt.substringAfter(path, "player/", path);
                    String lastSegment = StringsKt.substringBefore(afterPlayer, "/", afterPlayer);
                    SdkError sdkError = new SdkError.CustomerValidationFailed(lastSegment);
                    // 400 and 401 pass an empty message, unlike 403 and 404.
                    return new InternalSdkError(sdkError, "", null);
                case 401:
                    sdkError =  SdkError.ProjectValidationFailed.INSTANCE;
                    return new InternalSdkError(sdkError, "", null);
                case 403:
                    String url = failure.request.url;
                    URI uri2 = new URI(url);
                    String env;

                    // The host checks are case-sensitive and "-stg" is tested first. A host
                    // matching neither marker is reported as production.
                    if (StringsKt.contains(uri2.getHost(), "-stg", false)) {
                        env = "staging";
                    } else if (StringsKt.contains(uri2.getHost(), "-sandbox", false)) {
                        env = "sandbox";
                    } else {
                        env = "production";
                    }

                    sdkError = new SdkError.ValidateOrderEnvFailed(env);
                    return new InternalSdkError(sdkError, errorMessage, null);
                case 404:
                    String uri3 = failure.request.fullUrl();
                    String path3 = new URI(uri3).getPath();
                    // This uses the same extraction as the 400 branch, but keyed on "purchase/",
                    // so the segment after it is reported as the missing purchase.
                    String afterPurchase = StringsKt.substringAfter(path3, "purchase/", path3);
                    String lastSegment3 = StringsKt.substringBefore(afterPurchase, "/", afterPurchase);
                    SdkError sdkError2 = new SdkError.PurchaseNotFound(lastSegment3);
                    return new InternalSdkError(sdkError2, errorMessage, null);
                default:
                    // All other codes, including 5xx, get the base rules.
                    return super.mapHttpError(failure);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public InternalSdkError mapTimeout(TimeoutFailure failure) {
        // Timeouts of this call report a validation timeout instead of the base ServerError.
        return new InternalSdkError(SdkError.ValidationOrderTimeout.INSTANCE, failure.message,null);
    }

    // Rethrows checked exceptions (such as URI parsing errors) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
