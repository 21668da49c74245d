/*
 * Routes View touch events to one of seven static handlers chosen by kind, each receiving the cast
 * target, the view and the MotionEvent. The handler's boolean goes straight back to the view, and
 * under View.OnTouchListener true marks the event as consumed, so the view's own onTouchEvent is
 * skipped.
 */
package listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.braze.ui.BrazeFeedFragment;
import com.braze.ui.BrazeXamarinFormsFeedFragment;
import com.chartboost.sdk.impl.hh;
import com.chartboost.sdk.impl.v2;
import com.chartboost.sdk.impl.vl;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.vungle.ads.internal.r1_2;
import com.vungle.ads.internal.ui.view.k_2;

/** Forwards a touch event to the handler selected by {@code kind}. */
public final class TouchListener implements View.OnTouchListener {
  public final int kind;
  public final Object target;

  public TouchListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
      // Kind 0 needs an hh target, although the static method is on v2, and kind 1 needs a
      // GestureDetector passed to vl.a. Values outside 0 to 5 use k_2.a.
      switch (kind) {
          case 0:
              return v2.a((hh) target, view, motionEvent);
          case 1:
              return vl.a((GestureDetector) target, view, motionEvent);
          case 2:
              return r1_2.a((r1_2) target, view, motionEvent);
          case 3:
              return BrazeFeedFragment.f((BrazeFeedFragment) target, view, motionEvent);
          case 4:
              return BrazeXamarinFormsFeedFragment.b((BrazeXamarinFormsFeedFragment) target, view, motionEvent);
          case 5:
              return AndroidWebViewContainer.a((AndroidWebViewContainer) target, view, motionEvent);
          default:
              return k_2.a((k_2) target, view, motionEvent);
      }
  }
}
