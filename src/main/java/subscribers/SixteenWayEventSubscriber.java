/*
 * Braze event subscriber whose kind, fixed at construction, selects one of seventeen branches;
 * each casts the incoming event to that branch's type and passes it with the stored target to the
 * matching static overload. Each instance therefore accepts one event type only, and a mismatch
 * between kind and event throws ClassCastException when trigger runs, not at construction.
 */
package subscribers;

import bo.app.ac0;
import bo.app.am;
import bo.app.ch0;
import bo.app.d30;
import bo.app.dc0;
import bo.app.ds;
import bo.app.ec0;
import bo.app.eh0;
import bo.app.es;
import bo.app.gb0;
import bo.app.hy;
import bo.app.iw;
import bo.app.uc0;
import bo.app.uz;
import bo.app.v40;
import bo.app.ve0;
import bo.app.xe0;

import com.braze.events.IEventSubscriber;

public final class SixteenWayEventSubscriber implements IEventSubscriber {

  public final iw target;
  public final int kind;

  public SixteenWayEventSubscriber(final iw target, final int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void trigger(Object event) {
    switch (kind) {
      case 0:
        iw.a(target, (uc0) event);
        return;
      case 1:
        iw.a(target, (ac0) event);
        return;
      case 2:
        iw.a(target, (gb0) event);
        return;
      case 3:
        iw.a(target, (hy) event);
        return;
      case 4:
        iw.a(target, (xe0) event);
        return;
      case 5:
        iw.a(target, (v40) event);
        return;
      case 6:
        iw.a(target, (dc0) event);
        return;
      case 7:
        iw.a(target, (d30) event);
        return;
      case 8:
        iw.a(target, (ec0) event);
        return;
      case 9:
        iw.a(target, (ds) event);
        return;
      case 10:
        iw.a(target, (eh0) event);
        return;
      case 11:
        iw.a(target, (ch0) event);
        return;
      case 12:
        // Case 12 treats the event as a Throwable and calls the three-argument overload, with null
        // as the middle argument.
        final Throwable error = (Throwable) event;
        iw.a(target, null, error);
        return;
      case 13:
        iw.a(target, (am) event);
        return;
      case 14:
        iw.a(target, (uz) event);
        return;
      case 15:
        iw.a(target, (ve0) event);
        return;
      // Catches kind 16 and above and every negative kind.
      default:
        iw.a(target, (es) event);
        return;
    }
  }
}
