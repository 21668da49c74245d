/*
 * Runnable that calls one static cl method on the stored owner: kind 0 runs cl.b, kind 1 runs
 * cl.c, and any other kind runs cl.a.
 */
package ads.adapters;

import com.inmobi.media.cl;

public final class CloseRunnable implements Runnable {

  public final int kind;

  public final cl owner;

  public CloseRunnable(cl owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        cl.b(this.owner);
        return;
      case 1:
        cl.c(this.owner);
        return;
      default:
        cl.a(this.owner);
    }
  }
}
