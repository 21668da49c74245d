/*
 * An IOException whose message reads like "Failed to parse response [200] for /path", with the
 * underlying cause kept.
 */
package app.http;

import java.io.IOException;

public final class ResponseParseException extends IOException {
    public ResponseParseException(int statusCode, String path, Throwable cause) {
        super("Failed to parse response [" + statusCode + "] for " + path, cause);
    }
}
