/*
 * Forwards a stored context and HashMap to one of three static Helpshift calls chosen by kind when
 * run; kinds 0 and 1 are matched explicitly, and any other value, including negatives, reaches the
 * third.
 */
package helpshift.runnables;

import com.helpshift.Helpshift;
import com.helpshift.core.HSContext;

import java.util.HashMap;

public final class HelpshiftHashMapRunnable implements Runnable {

  public final HSContext context;
  public final HashMap map;
  public final int kind;

  public HelpshiftHashMapRunnable(final HSContext context, HashMap map, final int kind) {
    super();
    this.kind = kind;
    this.context = context;
    this.map = map;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        Helpshift.p(context, map);
        return;
      case 1:
        Helpshift.h(context, map);
        return;
      default:
        Helpshift.e(context, map);
        return;
    }
  }
}
