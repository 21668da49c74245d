/*
 * Drives the age verification plug-in's fake checks and its real check under Robolectric. It reads
 * the replies sent to the game object AgeCheck and checks the method chosen, the verificationState
 * number and the lower age in the JSON text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.UnityMessages;

@RunWith(RobolectricTestRunner.class)
public class ClipwireAgeVerificationTest {
    @Rule public UnityMessages unity = new UnityMessages();

    private final ClipwireAgeVerification verification = new ClipwireAgeVerification();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        verification.initialize(activity, "AgeCheck");
    }

    private List<String> replies() {
        // Replies are read only after the main looper has run its queued tasks, where the test
        // expects them to be sent.
        shadowOf(Looper.getMainLooper()).idle();
        return unity.all();
    }

    @Test
    public void fakeCheckWithAgesAnswersSuccess() {
        verification.startFakeAgeSignalCheck(13, 15, "install-1");
        // Given ages 13 and 15, the success reply carries state 0 and only the lower age, 13.
        assertEquals(List.of("AgeCheck, handleAndroidVerificationSuccess, "
                + "{\"install_id\" : \"install-1\", \"verificationState\": 0, \"age_lower\": 13}"), replies());
    }

    @Test
    public void supervisedAndUnknownChecksSendTheirStatus() {
        verification.startFakeCheckSupervised(8, 12, "kid");
        verification.startFakeCheckUnknown();
        List<String> replies = replies();
        // Replies keep call order: the supervised check gives state 1 with lower age 8, and the
        // unknown check gives state 4.
        assertTrue(replies.get(0), replies.get(0).contains("\"verificationState\": 1, \"age_lower\": 8"));
        assertTrue(replies.get(1), replies.get(1).contains("\"verificationState\": 4"));
    }

    @Test
    public void fakeErrorCheckAnswersFailureWithItsCode() {
        verification.startFakeErrorCheck(-1);
        List<String> replies = replies();
        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).startsWith(
                "AgeCheck, handleAndroidVerificationFailure, {\"error_code\": -1, "));
    }

    @Test
    public void realCheckWithoutPlayStoreAnswersFailure() {
        verification.startAgeSignalsCheck();
        List<String> replies = replies();
        assertEquals(1, replies.size());
        // Robolectric has no Play Store, so the real check must end in exactly one failure reply.
        assertTrue(replies.get(0), replies.get(0).startsWith("AgeCheck, handleAndroidVerificationFailure, {\"error_code\": "));
    }

    @Test
    public void repliesUseAsciiDigitsUnderAnyLocale() {
        // ar-EG can format numbers with Arabic-Indic digits, so this checks that the reply still
        // contains the ASCII 18.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            verification.startFakeAgeSignalCheck(18, 21, "x");
            assertTrue(replies().get(0).endsWith("\"verificationState\": 0, \"age_lower\": 18}"));
        } finally {
            // Resets to US rather than to the earlier default, so later tests run under US.
            Locale.setDefault(Locale.US);
        }
    }
}
