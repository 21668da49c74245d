/*
 * Braze event subscriber that forwards each event with the stored target to one of two static
 * overloads; kind 0 casts to the first event type, and any other kind casts to the second.
 */
package subscribers;

import bo.app.a50;
import bo.app.tr;
import bo.app.v80;

import com.braze.events.IEventSubscriber;

public final class V80EventSubscriber implements IEventSubscriber {

  public final v80 target;
  public final int kind;

  public V80EventSubscriber(final v80 target, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void trigger(Object event) {
    switch (kind) {
      case 0:
        v80.a(target, (tr) event);
        return;
      default:
        v80.a(target, (a50) event);
        return;
    }
  }
}
