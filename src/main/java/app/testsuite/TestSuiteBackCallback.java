/*
 * Forwards the system back callback to the static TestSuiteActivity.h and keeps no state of its
 * own.
 */
package app.testsuite;

import android.window.OnBackInvokedCallback;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteBackCallback implements OnBackInvokedCallback {

    @Override
    public final void onBackInvoked() {
        TestSuiteActivity.h();
    }

}
