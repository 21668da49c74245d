/*
 * Braze event subscriber that casts each event to one of three types selected by kind and forwards
 * it with the stored target to the matching static overload; every kind other than 0 and 1 uses
 * the third type.
 */
package subscribers;

import bo.app.ca0;
import bo.app.h90;
import bo.app.ia0;
import bo.app.tf;

import com.braze.events.IEventSubscriber;

public final class TfEventSubscriber implements IEventSubscriber {

  public final tf target;
  public final int kind;

  public TfEventSubscriber(final tf target, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void trigger(Object event) {
    switch (kind) {
      case 0:
        tf.a(target, (h90) event);
        return;
      case 1:
        tf.a(target, (ca0) event);
        return;
      default:
        tf.a(target, (ia0) event);
        return;
    }
  }
}
