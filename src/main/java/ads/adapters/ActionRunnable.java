/*
 * Runnable that passes the stored manager to one static m1_2 method chosen by kind: kind 0 calls
 * m1_2.c, and any other value, such as 1 or 5, calls m1_2.b.
 */
package ads.adapters;

import com.inmobi.media.m1_2;

public final class ActionRunnable implements Runnable {

  public final int kind;

  public final m1_2 manager;

  public ActionRunnable(m1_2 manager, int kind) {
    this.kind = kind;
    this.manager = manager;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        m1_2.c(this.manager);
        return;
      default:
        m1_2.b(this.manager);
    }
  }
}
