/*
 * Defers one of three static Helpshift calls, each taking the stored context and boolean flag,
 * until run() is invoked; kind 0 and kind 1 each pick their own call, and every other value falls
 * through to the third.
 */
package helpshift.runnables;

import com.helpshift.Helpshift;
import com.helpshift.core.HSContext;

public final class HelpshiftBoolRunnable implements Runnable {

  public final HSContext context;
  public final boolean flag;
  public final int kind;

  /**
   * The two-argument form fixes kind at 1, so run() takes the second branch.
   */
  public HelpshiftBoolRunnable(final HSContext context, final boolean flag) {
    super();
    this.kind = 1;
    this.flag = flag;
    this.context = context;
  }

  public HelpshiftBoolRunnable(final HSContext context, final boolean flag, final int kind) {
    super();
    this.kind = kind;
    this.context = context;
    this.flag = flag;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        Helpshift.g(context, this.flag);
        return;
      case 1:
        Helpshift.t(context, this.flag);
        return;
      default:
        Helpshift.l(context, this.flag);
        return;
    }
  }
}
