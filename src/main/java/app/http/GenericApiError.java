package app.http;

/**
 * Passes false and a null number to the base class, unlike ServerApiError.
 */
public final class GenericApiError extends ApiError {
    public GenericApiError(int i, String str, String str2, String str3) {
        // A null message is replaced by text built from the status code.
        super(i, str == null ? "Error: " + i : str, false, null, str2, str3);
    }
}
