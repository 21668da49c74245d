package app.http;

import java.io.IOException;

/**
 * An IOException, so callers that already catch I/O failures also catch parse errors.
 */
public final class ResponseParseException extends IOException {
    public ResponseParseException(int i, String str, Throwable th) {
        // With 502 and "links" the message is "Failed to parse response [502] for links".
        super(new StringBuilder().append("Failed to parse response [").append(i).append("] for ").append(str).toString(), th);
    }
}
