/*
 * Defers one of two static TestSuiteActivity calls as a Runnable. Action 0 runs c on the stored
 * activity, and any other value runs i, so unexpected codes still take the second branch.
 */
package app.testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteActionTask implements Runnable {

    public final TestSuiteActivity activity;
    public final int action;

    public TestSuiteActionTask(TestSuiteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TestSuiteActivity.c(activity);
                break;
            default:
                TestSuiteActivity.i(activity);
                break;
        }
    }
}
