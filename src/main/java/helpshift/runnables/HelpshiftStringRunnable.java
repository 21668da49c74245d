/*
 * Delays a static Helpshift call on the stored context and text until run. Kind chooses among six
 * calls: 0 through 4 are matched explicitly, and any other value goes to the last.
 */
package helpshift.runnables;

import com.helpshift.Helpshift;
import com.helpshift.core.HSContext;

public final class HelpshiftStringRunnable implements Runnable {

  public final HSContext context;
  public final String text;
  public final int kind;

  /**
   * The two-argument form fixes kind at 3, which selects the fourth call.
   */
  public HelpshiftStringRunnable(final HSContext context, final String text) {
    super();
    this.kind = 3;
    this.text = text;
    this.context = context;
  }

  public HelpshiftStringRunnable(final HSContext context, final String text, final int kind) {
    super();
    this.kind = kind;
    this.context = context;
    this.text = text;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        Helpshift.a(context, this.text);
        return;
      case 1:
        Helpshift.r(context, this.text);
        return;
      case 2:
        Helpshift.b(context, this.text);
        return;
      case 3:
        Helpshift.s(context, this.text);
        return;
      case 4:
        Helpshift.n(context, this.text);
        return;
      // Reached for kind 5 and above and for all negative kinds.
      default:
        Helpshift.k(context, this.text);
        return;
    }
  }
}
