/*
 * Braze event subscriber that casts each event to one of two types, by kind, and hands it with the
 * stored target to the matching static overload; nonzero kinds take the second.
 */
package subscribers;

import bo.app.ec0;
import bo.app.hc0;
import bo.app.zo;

import com.braze.events.IEventSubscriber;

public final class ZoEventSubscriber implements IEventSubscriber {

  public final zo target;
  public final int kind;

  public ZoEventSubscriber(final zo target, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void trigger(Object event) {
    switch (kind) {
      case 0:
        zo.a(target, (ec0) event);
        return;
      default:
        zo.a(target, (hc0) event);
        return;
    }
  }
}
