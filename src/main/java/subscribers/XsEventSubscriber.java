/*
 * Braze event subscriber that casts each event to one of four types chosen by kind and forwards it
 * with the stored target to the matching static overload; kinds 0 to 2 are explicit, and all
 * others use the fourth.
 */
package subscribers;

import bo.app.a50;
import bo.app.ec0;
import bo.app.hc0;
import bo.app.xs;
import bo.app.ys;

import com.braze.events.IEventSubscriber;

public final class XsEventSubscriber implements IEventSubscriber {

  public final xs target;
  public final int kind;

  public XsEventSubscriber(final xs target, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void trigger(Object event) {
    switch (kind) {
      case 0:
        xs.a(target, (ec0) event);
        return;
      case 1:
        xs.a(target, (hc0) event);
        return;
      case 2:
        xs.a(target, (a50) event);
        return;
      default:
        xs.a(target, (ys) event);
        return;
    }
  }
}
