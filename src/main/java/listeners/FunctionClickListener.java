/*
 * Adapts a Kotlin Function0 to View.OnClickListener. Each click hands the stored action, together
 * with the clicked view, to one of five static handlers chosen by kind, and this class never calls
 * the action itself.
 */
package listeners;

import android.view.View;

import com.chartboost.sdk.impl.rd;
import com.moloco.sdk.internal.publisher.nativead.ui.c_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.u;

import kotlin.jvm.functions.Function0;

/** Forwards a click together with {@code action} to the handler selected by {@code kind}. */
public final class FunctionClickListener implements View.OnClickListener {
  public final Function0 action;
  public final int kind;

  public FunctionClickListener(Function0 action, int kind) {
      this.kind = kind;
      this.action = action;
  }

  @Override
  public final void onClick(View view) {
      // No cast is needed here, since every handler takes the Function0 as it is. Kind 3 calls
      // c_2.d, while 4 and any value outside 0 to 3 call c_2.c on that same privacy class.
      switch (kind) {
          case 0:
              rd.a(action, view);
              return;
          case 1:
              c_2.a(action, view);
              return;
          case 2:
              u.a(action, view);
              return;
          case 3:
              io.bidmachine.rendering.internal.view.privacy.c_2.d(action, view);
              return;
          default:
              io.bidmachine.rendering.internal.view.privacy.c_2.c(action, view);
              return;
      }
  }
}
