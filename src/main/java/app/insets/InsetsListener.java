/*
 * Window insets listener that returns whatever the selected static helper returns for the view and
 * insets: kind 0 uses ViewUtil.a, kind 1 uses ViewUtil.b, and any other kind uses
 * TestSuiteActivity.j.
 */
package app.insets;

import android.view.View;
import android.view.WindowInsets;

import com.helpshift.util.ViewUtil;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
  public final int kind;

  public InsetsListener(int kind) {
    this.kind = kind;
  }

  @Override
  public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
    // The helper's return value is what this listener reports back to the view system for this
    // view.
    switch (this.kind) {
      case 0:
        return ViewUtil.a(v, insets);
      case 1:
        return ViewUtil.b(v, insets);
      default:
        return TestSuiteActivity.j(v, insets);
    }
  }
}
