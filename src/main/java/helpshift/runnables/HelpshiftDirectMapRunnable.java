/*
 * Passes a stored context and map to one of two static Helpshift calls when run. The call is
 * chosen by which constructor builds the object, because the parameter order alone sets kind.
 */
package helpshift.runnables;

import com.helpshift.Helpshift;
import com.helpshift.core.HSContext;

import java.util.Map;

public final class HelpshiftDirectMapRunnable implements Runnable {

  public final Map map;
  public final HSContext context;
  public final int kind;

  /**
   * Context-first order sets kind 0, the first branch; the map-first constructor below sets kind
   * 1, which lands in default.
   */
  public HelpshiftDirectMapRunnable(final HSContext context, Map map) {
    super();
    this.kind = 0;
    this.context = context;
    this.map = map;
  }

  public HelpshiftDirectMapRunnable(Map map, final HSContext context) {
    super();
    this.kind = 1;
    this.map = map;
    this.context = context;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        Helpshift.w(context, this.map);
        return;
      default:
        Helpshift.m(context, this.map);
        return;
    }
  }
}
