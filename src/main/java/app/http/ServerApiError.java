/*
 * Used by ApiErrors for 429 and 5xx codes. It is always built with flag true, the retry-after
 * value and a message such as "Error: 503".
 */
package app.http;

public final class ServerApiError extends ApiError {
    public ServerApiError(int statusCode, Integer retryAfterSeconds, String error, String description) {
        super(statusCode, "Error: " + statusCode, true, retryAfterSeconds, error, description);
    }
}
