/*
 * Routes a ViewTreeObserver pre-draw callback to one of two static handlers by kind.
 */
package listeners;

import android.view.ViewTreeObserver;

import com.chartboost.sdk.impl.pl;
import com.vungle.ads.internal.f1_2;

/** Forwards a pre-draw callback to the handler selected by {@code kind}. */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  public final int kind;
  public final Object target;

  public PreDrawListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final boolean onPreDraw() {
      // The handler's result is returned unchanged, and under OnPreDrawListener false cancels the
      // current drawing pass, so the handler decides whether this frame is drawn.
      switch (kind) {
          case 0:
              return pl.j((pl) target);
          default:
              return f1_2.a((f1_2) target);
      }
  }
}
