/*
 * A JUnit rule that routes System.out into an in-memory buffer for each test and restores it
 * afterwards; all() rescans the whole buffer on every call.
 */
package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

/** Collects the messages that the UnityPlayer stand-in prints, as "object, method, message". */
public class UnityMessages extends ExternalResource {
    private static final String PREFIX = "UnitySendMessage(";
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private PrintStream original;

    @Override
    protected void before() {
        original = System.out;
        System.setOut(new PrintStream(captured, true));
    }

    @Override
    protected void after() {
        System.setOut(original);
    }

    public List<String> all() {
        List<String> messages = new ArrayList<>();
        for (String line : captured.toString().split("\n")) {
            if (line.startsWith(PREFIX)) {
                // Strips the prefix and the closing parenthesis, so UnitySendMessage(A, b, c)
                // yields A, b, c.
                messages.add(line.substring(PREFIX.length(), line.length() - 1));
            }
        }
        return messages;
    }
}
