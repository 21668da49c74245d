/*
 * Holds a Helpshift context and, when run, passes it to one of two static Helpshift calls: kind 0
 * picks the first, and any other value picks the second.
 */
package helpshift.runnables;

import com.helpshift.Helpshift;
import com.helpshift.core.HSContext;

public final class HelpshiftContextRunnable implements Runnable {

  public final HSContext context;
  public final int kind;

  public HelpshiftContextRunnable(final HSContext context, final int kind) {
    super();
    this.kind = kind;
    this.context = context;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        Helpshift.d(context);
        return;
      default:
        Helpshift.q(context);
        return;
    }
  }
}
