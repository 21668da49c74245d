/*
 * Gathers static helpers that each build one exception and throw it, so none of them ever returns
 * normally. Most build the message by appending one or more values to a prefix with StringBuilder,
 * which turns a null value into the text null. C and g throw checked exceptions through rethrow
 * and so declare no throws clause. B, f, i and v declare their checked exceptions directly.
 */
package okio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlinx.serialization.UnknownFieldException;

public final class ThrowHelper {

    public static void A(String message) {
        throw new NullPointerException(message);
    }

    /**
     * The message is the prefix followed by the value's string form, so a null value shows up as
     * null.
     */
    public static void B(String prefix, Object value) throws SSLPeerUnverifiedException {
        throw new SSLPeerUnverifiedException((new StringBuilder(prefix)).append(value).toString());
    }

    /**
     * The IOException is caught at once and passed to rethrow, which throws it unchanged. The
     * outer throw is never reached; it only makes the statement valid Java, since rethrow always
     * throws.
     */
    public static void C(java.lang.String message) {
        try {
            throw new IOException(message);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void a() {
        throw new IllegalArgumentException();
    }

    public static void throwUnknownField(int index) {
        throw new UnknownFieldException(index);
    }

    /**
     * The int is cast to char, so code 37 with prefix "bad " gives the message "bad %".
     */
    public static void c(int code, String prefix) {
        throw new java.lang.IllegalArgumentException((new StringBuilder(prefix)).append((char)code).toString());
    }

    /**
     * The value is appended to the caller's own builder, which keeps the added digits even after
     * the throw.
     */
    public static void d(int value, StringBuilder builder) {
        builder.append(value);
        String message = builder.toString();
        throw new java.lang.IllegalArgumentException(message.toString());
    }

    /**
     * The message must be non-null: toString is called on it directly, so a null argument raises
     * NullPointerException instead.
     */
    public static void e(Object message) {
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Concatenation starts from an empty literal, so first "a" and second 7 give "a7", and a null
     * argument appears as null.
     */
    public static void f(Object first, Object second) throws IOException {
        throw new IOException("" + first + second);
    }

    /**
     * Same route as C: the FileNotFoundException, a subclass of IOException, escapes without a
     * throws clause.
     */
    public static void g(java.lang.String message) {
        try {
            throw new FileNotFoundException(message);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Formats a size, so prefix "size " with width 640 and height 480 gives "size 640x480".
     */
    public static void h(java.lang.String prefix, int width, int height) {
        throw new java.lang.IllegalArgumentException((new StringBuilder(prefix)).append(width).append('x').append(height).toString());
    }

    public static void i(java.lang.String prefix, Object value) throws IOException {
        prefix = (new StringBuilder(prefix)).append(value).toString();

        throw new IOException(prefix);
    }

    public static void j(java.lang.String prefix, Object first, Object second) {
        throw new java.lang.IllegalArgumentException((new StringBuilder(prefix)).append(first).append(second).toString());
    }

    public static void k(java.lang.String prefix, Object first, Object second, Object third) {
        prefix = (new StringBuilder(prefix)).append(first).append(second).append(third).toString();
        throw new java.lang.IllegalArgumentException(prefix.toString());
    }

    /**
     * The cause is kept on the IllegalStateException so its stack trace stays attached.
     */
    public static void l(java.lang.String message, Throwable cause) {
        throw new java.lang.IllegalStateException(message, cause);
    }

    /**
     * Appends the number and then the char for code, so value 50 and code 37 add "50%" to the
     * caller's builder.
     */
    public static void m(StringBuilder builder, int value, int code) {
        builder.append(value);
        builder.append(((char)code));
        String message = builder.toString();
        throw new java.lang.IllegalArgumentException(message.toString());
    }

    public static void n(StringBuilder builder, long value) {
        builder.append(value);
        String message = builder.toString();
        throw new java.lang.IllegalArgumentException(message.toString());
    }

    public static void o(Throwable cause) {
        throw new RuntimeException(cause);
    }

    public static void p() {
        throw new NoSuchElementException();
    }

    public static void q(int value, java.lang.String prefix) {
        prefix = (new StringBuilder(prefix)).append(value).toString();
        throw new java.lang.IllegalArgumentException(prefix);
    }

    /**
     * AssertionError(Object) uses the detail as its message, and when the detail is a Throwable it
     * also becomes the cause.
     */
    public static void r(Object detail) {
        throw new AssertionError(detail);
    }

    public static void s(java.lang.String message) {
        throw new java.lang.IllegalStateException(message);
    }

    public static void t(java.lang.String prefix, Object value) {
        prefix = (new StringBuilder(prefix)).append(value).toString();
        throw new java.lang.IllegalArgumentException(prefix);
    }

    /**
     * Builds the same message as z, but throws IllegalStateException.
     */
    public static void u(java.lang.String prefix, Object first, Object second) {
        prefix = (new StringBuilder(prefix)).append(first).append(second).toString();
        throw new java.lang.IllegalStateException(prefix.toString());
    }

    public static void v(java.lang.String prefix, Object first, Object second, Object third) throws IOException {
        prefix = (new StringBuilder(prefix)).append(first).append(second).append(third).toString();
        throw new IOException(prefix);
    }

    /**
     * A null executor gives the message "null is shutting down".
     */
    public static void w(Object executor) {
        String message = executor + " is shutting down";
        throw new RejectedExecutionException(message);
    }

    public static void x(java.lang.String message) {
        throw new java.lang.IllegalArgumentException(message);
    }

    /**
     * A closing single quote follows the value, so prefix "state '" and value x give "state 'x'".
     */
    public static void y(java.lang.String prefix, Object value) {
        prefix = (new StringBuilder(prefix)).append(value).append('\'').toString();
        throw new java.lang.IllegalStateException(prefix);
    }

    public static void z(java.lang.String prefix, Object first, Object second) {
        prefix = (new StringBuilder(prefix)).append(first).append(second).toString();
        throw new java.lang.IllegalArgumentException(prefix);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable is
        // thrown as it is. The RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
