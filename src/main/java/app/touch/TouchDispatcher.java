/*
 * Touch listener bound to one InMobiAdActivity that forwards each touch, with its view, to the
 * activity's static a, b, c or d method for kind 0, 1, 2 or any other value, and returns that
 * method's boolean.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

public final class TouchDispatcher implements View.OnTouchListener {

  public final int kind;

  /**
   * host is set once at construction, so an instance always reports to the same activity.
   */
  public final InMobiAdActivity host;

  public TouchDispatcher(InMobiAdActivity activity, int kind) {
    this.kind = kind;
    host = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (this.kind) {
      case 0:
        return InMobiAdActivity.a(host, v, event);
      case 1:
        return InMobiAdActivity.b(host, v, event);
      case 2:
        return InMobiAdActivity.c(host, v, event);
      default:
        return InMobiAdActivity.d(host, v, event);
    }
  }
}
