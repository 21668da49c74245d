/*
 * Turns an HTTP status code and an optional parsed body into an ApiError. Codes 429 and 500 to 599
 * become a ServerApiError that keeps the retry-after value, and all other codes become a
 * GenericApiError that keeps the body's message.
 */
package app.http;

public abstract class ApiErrors {
    public static final ApiError createError(int statusCode, Integer retryAfterSeconds, ApiResponse apiResponse) {
        String message = apiResponse != null ? apiResponse.message : null;
        String error = apiResponse != null ? apiResponse.error : null;
        // A missing body or field gives empty error and description strings, but message stays
        // null so that GenericApiError can substitute its own text.
        if (error == null) {
            error = "";
        }
        String description = apiResponse != null ? apiResponse.description : null;
        if (description == null) {
            description = "";
        }
        if (statusCode == 429) {
            return new ServerApiError(statusCode, retryAfterSeconds, error, description);
        }
        // For example, 503 lands here, while 404 falls through to GenericApiError and drops
        // retryAfterSeconds.
        if (500 <= statusCode && 599 >= statusCode) {
            return new ServerApiError(statusCode, retryAfterSeconds, error, description);
        }
        return new GenericApiError(statusCode, message, error, description);
    }
}
