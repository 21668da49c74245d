package app.http;

/**
 * Passes true and the given number to the base class.
 */
public final class ServerApiError extends ApiError {
    public ServerApiError(int i, Integer num, String str, String str2) {
        // Uses only code-based text; any message from the response body is dropped.
        super(i, "Error: " + i, true, num, str, str2);
    }
}
