/*
 * Runnable that passes a stored callback and Ah owner to a static method chosen by kind: 0 goes to
 * Ah.b, 1 goes to Ah.a, and any other kind goes to wh.a.
 */
package ads.adapters;

import com.inmobi.media.Ah;
import com.inmobi.media.wh;

import kotlin.jvm.functions.Function1;

public final class DispatchRunnable implements Runnable {

  public final int kind;

  public final Ah owner;
  public final Function1 callback;

  public DispatchRunnable(int kind, Ah owner, Function1 callback) {
    this.kind = kind;
    this.callback = callback;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        // Each target takes the callback first and the owner second, the reverse of the
        // constructor's argument order.
        Ah.b(this.callback, this.owner);
        return;
      case 1:
        Ah.a(this.callback, this.owner);
        return;
      default:
        wh.a(this.callback, this.owner);
    }
  }
}
