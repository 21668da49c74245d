/*
 * Touch listener that forwards each event, with its view and the stored Y5 owner, to Y5.d, Y5.b,
 * Y5.a or Y5.c for kind 0, 1, 2 or any other value. It returns that method's boolean, which
 * Android treats as whether the touch was consumed.
 */
package ads.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Y5;

public final class TouchListener implements View.OnTouchListener {
  public final int kind;

  public final Y5 owner;

  public TouchListener(Y5 owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (this.kind) {
      case 0:
        return Y5.d(this.owner, v, event);
      case 1:
        return Y5.b(this.owner, v, event);
      case 2:
        return Y5.a(this.owner, v, event);
      default:
        return Y5.c(this.owner, v, event);

    }
  }
}
