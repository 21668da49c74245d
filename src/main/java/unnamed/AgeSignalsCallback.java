/*
 * Serves as both success and failure listener for age-signals tasks, passing each outcome with the
 * held ClipwireAgeVerification to one of its static relay methods. The action code set at
 * construction picks the check, with one code for the success side and another for the failure
 * side: 0 and 2 fake signal, 1 and 3 fake error, 4 and 5 unknown, 6 and 7 supervised, 8 and 9 age
 * signals.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.agesignals.AgeSignalsResult;

public final class AgeSignalsCallback implements OnSuccessListener, OnFailureListener {
    public final int action;
    public final ClipwireAgeVerification verification;

    public AgeSignalsCallback(ClipwireAgeVerification verification, int action) {
        this.action = action;
        this.verification = verification;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception e) {
        // Any code not listed here, including every success-side code, lands on
        // relayEmptyCheckFailure, so an instance built with code 8 reports its failures as an
        // empty check.
        switch (this.action) {
            case 2:
                ClipwireAgeVerification.relayFakeAgeSignalFailure(this.verification, e);
                return;
            case 3:
                ClipwireAgeVerification.relayFakeErrorCheckFailure(this.verification, e);
                return;
            case 5:
                ClipwireAgeVerification.relayUnknownCheckFailure(this.verification, e);
                return;
            case 7:
                ClipwireAgeVerification.relaySupervisedCheckFailure(this.verification, e);
                return;
            case 9:
                ClipwireAgeVerification.relayAgeSignalsCheckFailure(this.verification, e);
                return;
            default:
                ClipwireAgeVerification.relayEmptyCheckFailure(this.verification, e);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        // Unmatched codes such as 9 fall to relayEmptyCheckSuccess. Each cast assumes the task
        // result is an AgeSignalsResult and throws ClassCastException otherwise.
        switch (this.action) {
            case 0:
                ClipwireAgeVerification.relayFakeAgeSignalSuccess(this.verification, (AgeSignalsResult) obj);
                return;
            case 1:
                ClipwireAgeVerification.relayFakeErrorCheckSuccess(this.verification, (AgeSignalsResult) obj);
                return;
            case 4:
                ClipwireAgeVerification.relayUnknownCheckSuccess(this.verification, (AgeSignalsResult) obj);
                return;
            case 6:
                ClipwireAgeVerification.relaySupervisedCheckSuccess(this.verification, (AgeSignalsResult) obj);
                return;
            case 8:
                ClipwireAgeVerification.relayAgeSignalsCheckSuccess(this.verification, (AgeSignalsResult) obj);
                return;
            default:
                ClipwireAgeVerification.relayEmptyCheckSuccess(this.verification, (AgeSignalsResult) obj);
                return;
        }
    }
}
