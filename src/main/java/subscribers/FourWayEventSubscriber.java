/*
 * Braze event subscriber that casts each incoming event to one of four types, chosen by the kind
 * fixed at construction, and hands it with the stored target to the matching static overload. An
 * event of the wrong type throws ClassCastException from trigger.
 */
package subscribers;

import bo.app.gy;
import bo.app.iy;
import bo.app.jy;
import bo.app.v70;
import bo.app.w70;

import com.braze.events.IEventSubscriber;

public final class FourWayEventSubscriber implements IEventSubscriber {

  public final gy target;
  public final int kind;

  public FourWayEventSubscriber(final gy target, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void trigger(Object event) {
    switch (kind) {
      case 0:
        gy.a(target, (w70) event);
        return;
      case 1:
        gy.a(target, (v70) event);
        return;
      case 2:
        gy.a(target, (jy) event);
        return;
      default:
        gy.a(target, (iy) event);
        return;
    }
  }
}
