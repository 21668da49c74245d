/*
 * Braze event subscriber that casts each event to one of two types, by kind, then calls the
 * matching static overload with the stored target; every nonzero kind takes the second.
 */
package subscribers;

import bo.app.v70;
import bo.app.w90;
import bo.app.x90;

import com.braze.events.IEventSubscriber;

public final class W90EventSubscriber implements IEventSubscriber {

  public final w90 target;
  public final int kind;

  public W90EventSubscriber(final w90 target, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void trigger(Object event) {
    switch (kind) {
      case 0:
        w90.a(target, (v70) event);
        return;
      default:
        w90.a(target, (x90) event);
        return;
    }
  }
}
