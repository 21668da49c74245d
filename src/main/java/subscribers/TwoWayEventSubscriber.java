/*
 * Braze event subscriber that casts each event to one of two types, by kind, and passes it with
 * the stored target to the matching static overload; any nonzero kind selects the second.
 */
package subscribers;

import bo.app.cg0;
import bo.app.te0;
import bo.app.ue0;

import com.braze.events.IEventSubscriber;

public final class TwoWayEventSubscriber implements IEventSubscriber {

  public final cg0 target;
  public final int kind;

  public TwoWayEventSubscriber(final cg0 target, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void trigger(Object event) {
    switch (kind) {
      case 0:
        cg0.a(target, (ue0) event);
        return;
      default:
        cg0.a(target, (te0) event);
        return;
    }
  }
}
