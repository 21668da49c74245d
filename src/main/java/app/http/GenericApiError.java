/*
 * Built with flag false and no retry-after. A null message becomes "Error: " plus the code, for
 * example "Error: 404".
 */
package app.http;

public final class GenericApiError extends ApiError {
    public GenericApiError(int statusCode, String message, String error, String description) {
        super(statusCode, message == null ? "Error: " + statusCode : message, false, null, error, description);
    }
}
