/*
 * Bridges the Play Age Signals API to Unity. initialize stores the Unity callback object's name
 * and creates a real manager; each start method then runs a check and reports back through
 * UnitySendMessage. A successful check is formatted into JSON with install id, user status and
 * lower age bound, and a failed one into JSON with an error code and a quoted message. The real
 * check uses the stored manager, while each fake check builds a new FakeAgeSignalsManager primed
 * with a result or an exception. All paths share the same two formatting handlers.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.Locale;

public class ClipwireAgeVerification {
    /**
     * Only initialize sets these fields. Every result handler reads the callback name, so
     * initialize must run before any check, real or fake.
     */
    private Activity _unityActivity;
    private String _callbackObjectName;
    private AgeSignalsManager _ageSignalsManager;

    /**
     * Method names invoked on the Unity object through UnitySendMessage; the Unity side must
     * define methods with exactly these names.
     */
    final String SUCCESS_CALLBACK_METHOD = "handleAndroidVerificationSuccess";
    final String FALURE_CALLBACK_METHOD = "handleAndroidVerificationFailure";

    // 年齢認証のFailedハンドリング
    private void handleAgeSignalFailure(Exception exception) {
        // case 1: The API cannot be used on the current device.
        if (exception instanceof UnsupportedOperationException) {
            // error_message comes from JSONObject.quote, which adds its own quotes and escapes, so
            // the format leaves %s unquoted. Devices that cannot use the API get the fixed code
            // -101.
            String json = String.format(Locale.ROOT,
                "{\"error_code\": %d, \"error_message\": %s}",
                -101,
                JSONObject.quote(exception.toString())
            );
            UnityPlayer.UnitySendMessage(_callbackObjectName, FALURE_CALLBACK_METHOD, json);
        }

        // case 2: AgeSignalsException includes an error code and a debug message.
        else if (exception instanceof AgeSignalsException) {
            AgeSignalsException ageSignalsException = (AgeSignalsException) exception;

            // The exception's status code becomes error_code, and String.valueOf turns a null
            // message into the text null before quoting.
            String json = String.format(Locale.ROOT,
                "{\"error_code\": %d, \"error_message\": %s}",
                ageSignalsException.getStatusCode(),
                JSONObject.quote(String.valueOf(ageSignalsException.getMessage()))
            );

            UnityPlayer.UnitySendMessage(_callbackObjectName, FALURE_CALLBACK_METHOD, json);
        }

        // case 3: Others
        else {
            // Any other exception gets code -102 and its toString; for example,
            // RuntimeException("boom") gives error_message "java.lang.RuntimeException: boom".
            String json = String.format(Locale.ROOT,
                "{\"error_code\": %d, \"error_message\": %s}",
                -102,
                JSONObject.quote(exception.toString())
            );
            UnityPlayer.UnitySendMessage(_callbackObjectName, FALURE_CALLBACK_METHOD, json);
        }
    }

    // 年齢認証のSuccessハンドリング
    private void handleAgeSignalSuccess(AgeSignalsResult ageSignalsResult) {
        // A null userStatus is mapped to -1 so %d still formats. For example, status 1, ageLower
        // 13 and installId abc yield {"install_id" : "abc", "verificationState": 1, "age_lower":
        // 13}. ageUpper is not sent.
        String justForTestLog = String.format(Locale.ROOT,
            "{\"install_id\" : \"%s\", \"verificationState\": %d, \"age_lower\": %d}",
            ageSignalsResult.installId(),
            ageSignalsResult.userStatus() != null ? ageSignalsResult.userStatus() : -1,
            ageSignalsResult.ageLower()
        );
        UnityPlayer.UnitySendMessage(_callbackObjectName, SUCCESS_CALLBACK_METHOD, justForTestLog);
    }

    // AgeSignalsAPIのレスポンス(成功/失敗)を受け取り、jsonにして返送
    private void handleAgeSignalsCheckSuccess(AgeSignalsResult ageSignalsResult) {
        // These per-check handlers all forward unchanged to the two shared handlers, so every
        // check, real or fake, reports the same JSON shapes.
        handleAgeSignalSuccess(ageSignalsResult);
    }

    private void handleAgeSignalsCheckFailure(Exception exception) {
        handleAgeSignalFailure(exception);
    }

    private void handleFakeAgeSignalSuccess(AgeSignalsResult ageSignalsResult) {
        handleAgeSignalSuccess(ageSignalsResult);
    }

    private void handleFakeAgeSignalFailure(Exception exception) {
        handleAgeSignalFailure(exception);
    }

    private void handleEmptyCheckSuccess(AgeSignalsResult ageSignalsResult) {
        handleAgeSignalSuccess(ageSignalsResult);
    }

    private void handleEmptyCheckFailure(Exception exception) {
        handleAgeSignalFailure(exception);
    }

    private void handleSupervisedCheckSuccess(AgeSignalsResult ageSignalsResult) {
        handleAgeSignalSuccess(ageSignalsResult);
    }

    private void handleSupervisedCheckFailure(Exception exception) {
        handleAgeSignalFailure(exception);
    }

    private void handleUnknownCheckSuccess(AgeSignalsResult ageSignalsResult) {
        handleAgeSignalSuccess(ageSignalsResult);
    }

    private void handleUnknownCheckFailure(Exception exception) {
        handleAgeSignalFailure(exception);
    }

    private void handleFakeErrorCheckSuccess(AgeSignalsResult result) {
        handleAgeSignalSuccess(result);
    }

    private void handleFakeErrorCheckFailure(Exception ex) {
        handleAgeSignalFailure(ex);
    }

    // Initialize処理
    public void initialize(Activity unityActivity, String callbackObjectName) {
        this._unityActivity = unityActivity;
        this._callbackObjectName = callbackObjectName;
        // Only the application context is passed to the factory. This manager serves the real
        // check alone, because each fake check builds its own.
        this._ageSignalsManager = AgeSignalsManagerFactory.create(unityActivity.getApplicationContext());
    }

    // 本番のAgeSignalsCheck開始
    public void startAgeSignalsCheck() {
        // Requires initialize first; otherwise _ageSignalsManager is null and this line throws
        // NullPointerException. The request is built with no options set.
        Task<AgeSignalsResult> task = _ageSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build());

        // Task listeners registered without an executor run on the main thread, and only the
        // listener matching the task's outcome fires.
        task.addOnSuccessListener(this::handleAgeSignalsCheckSuccess);
        task.addOnFailureListener(this::handleAgeSignalsCheckFailure);
    }

    // 以下テスト用のやつ
    public void startFakeAgeSignalCheck(int ageLower, int ageUpper, String installId) {
        // A fake result with userStatus 0 and the caller's bounds; priming the fake manager with
        // it makes checkAgeSignals complete successfully with this result.
        AgeSignalsResult fakeAgeSignalsResult = AgeSignalsResult.builder()
                .setUserStatus(0)
                .setAgeLower(ageLower)
                .setAgeUpper(ageUpper)
                .setInstallId(installId)
                .build();
        FakeAgeSignalsManager fakeAgeSignalsManager = new FakeAgeSignalsManager();
        fakeAgeSignalsManager.setNextAgeSignalsResult(fakeAgeSignalsResult);
        Task<AgeSignalsResult> successTask = fakeAgeSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build());

        successTask.addOnSuccessListener(this::handleFakeAgeSignalSuccess);
        successTask.addOnFailureListener(this::handleFakeAgeSignalFailure);
    }

    public void startFakeCheckEmpty() {
        // No fields are set; if userStatus comes back null, the success handler reports it as -1.
        AgeSignalsResult fakeAgeSignalsResult = AgeSignalsResult.builder().build();
        FakeAgeSignalsManager fakeAgeSignalsManager = new FakeAgeSignalsManager();
        fakeAgeSignalsManager.setNextAgeSignalsResult(fakeAgeSignalsResult);
        Task<AgeSignalsResult> successTask = fakeAgeSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build());

        successTask.addOnSuccessListener(this::handleEmptyCheckSuccess);
        successTask.addOnFailureListener(this::handleEmptyCheckFailure);
    }

    public void startFakeCheckSupervised(int ageLower, int ageUpper, String installId) {
        // Same as the fake success check, but with userStatus 1.
        AgeSignalsResult fakeAgeSignalsResult = AgeSignalsResult.builder()
                .setUserStatus(1)
                .setAgeLower(ageLower)
                .setAgeUpper(ageUpper)
                .setInstallId(installId)
                .build();
        FakeAgeSignalsManager fakeAgeSignalsManager = new FakeAgeSignalsManager();
        fakeAgeSignalsManager.setNextAgeSignalsResult(fakeAgeSignalsResult);
        Task<AgeSignalsResult> successTask = fakeAgeSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build());

        successTask.addOnSuccessListener(this::handleSupervisedCheckSuccess);
        successTask.addOnFailureListener(this::handleSupervisedCheckFailure);
    }

    public void startFakeCheckUnknown() {
        // Only userStatus 4 is set; ageLower and installId stay unset.
        AgeSignalsResult fakeAgeSignalsResult = AgeSignalsResult.builder()
                .setUserStatus(4)
                .build();
        FakeAgeSignalsManager fakeAgeSignalsManager = new FakeAgeSignalsManager();
        fakeAgeSignalsManager.setNextAgeSignalsResult(fakeAgeSignalsResult);
        Task<AgeSignalsResult> successTask = fakeAgeSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build());

        successTask.addOnSuccessListener(this::handleUnknownCheckSuccess);
        successTask.addOnFailureListener(this::handleUnknownCheckFailure);
    }

    public void startFakeErrorCheck(int errorCode) {
        FakeAgeSignalsManager fakeAgeSignalsManager = new FakeAgeSignalsManager();
        // Primes the fake to fail, so the failure handler takes its AgeSignalsException branch and
        // reads error_code from getStatusCode.
        fakeAgeSignalsManager.setNextAgeSignalsException(new AgeSignalsException(errorCode));
        Task<AgeSignalsResult> failTask = fakeAgeSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build());

        // The success listener is attached too, but the primed exception routes this task to the
        // failure listener.
        failTask.addOnSuccessListener(this::handleFakeErrorCheckSuccess);
        failTask.addOnFailureListener(this::handleFakeErrorCheckFailure);
    }
}
