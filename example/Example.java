import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: plays the game's part under Robolectric (the Android host). Like Unity's
 * AndroidJavaObject, it creates each plug-in by class name and calls its methods by name;
 * every reply the plug-ins send to the game is printed by the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** new AndroidJavaObject(className) */
    static Object create(String className) throws Exception {
        return Class.forName(className).getConstructor().newInstance();
    }

    /** AndroidJavaObject.Call(methodName, args) */
    static void call(Object target, String methodName, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                System.out.println("game -> " + target.getClass().getSimpleName() + "." + methodName);
                method.invoke(target, args);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        // Age check: a fake check with ages, a fake error check, and the real check (no Play Store here).
        Object ageCheck = create("unnamed.ClipwireAgeVerification");
        call(ageCheck, "initialize", activity, "AgeVerification");
        call(ageCheck, "startFakeAgeSignalCheck", 13, 17, "install-42");
        call(ageCheck, "startFakeErrorCheck", -1);
        call(ageCheck, "startAgeSignalsCheck");

        // Native alert with two buttons; the player taps the second one.
        Object alerts = create("unnamed.ClipwireNativeAlerts");
        call(alerts, "initialize", activity, "NativeAlerts");
        call(alerts, "beginAlert", 1, "Save game?", "Your progress will be kept.");
        call(alerts, "addAlertButton", 1, 0, "Save");
        call(alerts, "addAlertButton", 1, 1, "Cancel");
        call(alerts, "showAlert", 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("player taps \"" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "\"");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MolocoExample.run();
        AudienceNetworkExample.run(activity);
        PaymentLinksExample.run(activity);
        // Link/rewards SDK: start, linking, offer, notifications and events (example/LinkExample.java).
        LinkExample.run(activity);
    }
}
