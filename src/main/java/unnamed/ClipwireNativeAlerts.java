package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Native Android AlertDialog bridge for Unity.
 * <p>
 * Usage: initialize() once, then beginAlert(key, title, message),
 * addAlertButton(key, buttonIndex, label) per button (up to 3), and showAlert(key).
 * <p>
 * When a button is clicked, calls UnitySendMessage back to the configured
 * callback GameObject with "handleNativeAlertButtonClicked" and a comma-separated
 * string "key,buttonIndex" (buttonIndex: 0=positive, 1=negative/neutral, 2=negative).
 * On Android, up to 3 buttons are supported: AlertDialog provides 3 built-in slots
 * (positive, negative, neutral).
 */
public class ClipwireNativeAlerts {
    private static final String LOG_TAG = "ClipwireNativeAlerts";
    private static final String CALLBACK_METHOD = "handleNativeAlertButtonClicked";

    /**
     * Pending alert state, staged by beginAlert()/addAlertButton() and consumed by showAlert().
     */
    public static class PendingAlert {
        String title;
        String message;
        /**
         * The button slot is decided by position in this list.
         */
        ArrayList<String> buttonTexts = new ArrayList<String>();

        private PendingAlert() {}
    }

    private Activity _unityActivity;
    private String _callbackObjectName;
    private final HashMap<Integer, PendingAlert> _pending = new HashMap<Integer, PendingAlert>();

    private void sendButtonClickResponse(int key, int buttonIndex) {
        // Example: key 7 and button 2 give "7,2".
        String response = String.format(Locale.ROOT, "%d,%d", key, buttonIndex);
        UnityPlayer.UnitySendMessage(_callbackObjectName, CALLBACK_METHOD, response);
    }

    // Called from Unity to start building a new alert. Replaces any existing
    // pending alert entry for this key with fresh staging state
    // (the given title/message, no buttons).
    public void beginAlert(int key, String title, String message) {
        PendingAlert pending = new PendingAlert();
        pending.title = title;
        pending.message = message;
        // A second beginAlert with the same key discards the buttons added earlier.
        _pending.put(key, pending);
    }

    // Called from Unity to append a button label to the pending alert. Buttons
    // are rendered in the order they are added; up to 3 supported on Android.
    public void addAlertButton(int key, int buttonIndex, String label) {
        // Buttons for a key with no pending alert, whether never begun or already shown, are
        // dropped silently.
        PendingAlert pending = _pending.get(key);
        if (pending != null) {
            pending.buttonTexts.add(label);
        }
    }

    // Called from Unity to render the pending alert as a native Android
    // AlertDialog. First pops the pending alert entry out of _pending (removing it
    // immediately), then posts the actual AlertDialog construction and .show()
    // to the Android UI thread via activity.runOnUiThread. Button click callbacks
    // route back to Unity via sendButtonClickResponse().
    public void showAlert(int key) {
        // Removing the entry before posting makes a repeated showAlert(key) a no-op. A new
        // beginAlert(key) cannot change the dialog already queued, because the runnable holds its
        // own reference.
        final PendingAlert pending = _pending.remove(key);
        if (pending == null) {
            return;
        }

        _unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(_unityActivity);

                // A null or empty title or message is left off the dialog rather than shown blank.
                if (pending.title != null && !pending.title.isEmpty()) {
                    builder.setTitle(pending.title);
                }
                if (pending.message != null && !pending.message.isEmpty()) {
                    builder.setMessage(pending.message);
                }
                // Back and outside taps cannot dismiss the dialog, so it closes only through a
                // button.
                builder.setCancelable(false);

                int buttonCount = pending.buttonTexts.size();

                // AlertDialog provides 3 distinct button slots (positive, negative, neutral).
                // Layout strategy:
                //   1 button : buttonIndex 0 → positive
                //   2 buttons: buttonIndex 0 → positive, buttonIndex 1 → negative
                //   3 buttons: buttonIndex 0 → positive, buttonIndex 1 → neutral, buttonIndex 2 → negative

                if (buttonCount > 3) {
                    Log.w(LOG_TAG, "AlertDialog supports up to 3 buttons; got " + buttonCount
                          + ". Extra buttons will be ignored.");
                    // Labels past the third stay in the list but are never read.
                    buttonCount = 3;
                }

                if (buttonCount >= 1) {
                    builder.setPositiveButton(pending.buttonTexts.get(0), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { sendButtonClickResponse(key, 0); }
                    });
                }
                // The second label goes to the negative slot with two buttons but to the neutral
                // slot with three. It reports index 1 either way, so the callback index always
                // equals the list position.
                if (buttonCount == 2) {
                    builder.setNegativeButton(pending.buttonTexts.get(1), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { sendButtonClickResponse(key, 1); }
                    });
                } else if (buttonCount == 3) {
                    builder.setNeutralButton(pending.buttonTexts.get(1), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { sendButtonClickResponse(key, 1); }
                    });
                    builder.setNegativeButton(pending.buttonTexts.get(2), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { sendButtonClickResponse(key, 2); }
                    });
                }

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    // One-time setup from Unity: stashes the current Activity and the Unity
    // callback GameObject name.
    public void initialize(Activity activity, String callbackObjectName) {
        this._unityActivity = activity;
        this._callbackObjectName = callbackObjectName;
    }
}
