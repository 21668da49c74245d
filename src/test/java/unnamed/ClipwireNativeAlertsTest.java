/*
 * Builds an alert for a numeric key through the plug-in's begin, add-button and show calls, then
 * clicks one of the dialog's buttons. It checks that the game object Alerts is told the key and
 * the index of the clicked button as key,index.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.UnityMessages;

@RunWith(RobolectricTestRunner.class)
public class ClipwireNativeAlertsTest {
    @Rule public UnityMessages unity = new UnityMessages();

    private AlertDialog show(int key, String... labels) {
        ClipwireNativeAlerts alerts = new ClipwireNativeAlerts();
        alerts.initialize(Robolectric.buildActivity(Activity.class).setup().get(), "Alerts");
        alerts.beginAlert(key, "Title", "Message");
        for (int i = 0; i < labels.length; i++) {
            // A button's index is its position in labels, counted from 0.
            alerts.addAlertButton(key, i, labels[i]);
        }
        alerts.showAlert(key);
        // Runs the main looper so the dialog exists before the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void twoButtonAlertAnswersTheClickedOne() {
        AlertDialog dialog = show(7, "Yes", "No");
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No is the button with index 1 and sits in the negative slot, so the reply is 7,1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Alerts, handleNativeAlertButtonClicked, 7,1"), unity.all());
    }

    @Test
    public void threeButtonsPutTheSecondInTheNeutralSlot() {
        AlertDialog dialog = show(3, "A", "B", "C");
        assertEquals("B", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // With three labels, C takes the negative slot and its click reports index 2, so the reply
        // carries the index given when the button was added, not the slot.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Alerts, handleNativeAlertButtonClicked, 3,2"), unity.all());
    }
}
