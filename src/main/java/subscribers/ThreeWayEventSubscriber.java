/*
 * Kind picks both the target's class and the event's class: the untyped target is cast to one of
 * three types, and that type's static handler receives the cast event. A mismatched target or
 * event throws ClassCastException only once trigger runs.
 */
package subscribers;

import bo.app.ac0;
import bo.app.b70;
import bo.app.c70;
import bo.app.cs;
import bo.app.rc;
import bo.app.tr;

import com.braze.events.IEventSubscriber;

public final class ThreeWayEventSubscriber implements IEventSubscriber {

  public final Object target;
  public final int kind;

  public ThreeWayEventSubscriber(final Object target, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void trigger(Object event) {
    switch (kind) {
      case 0:
        b70.a((b70) target, (c70) event);
        return;
      case 1:
        cs.a((cs) target, (tr) event);
        return;
      default:
        rc.a((rc) target, (ac0) event);
        return;
    }
  }
}
