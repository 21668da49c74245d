/*
 * Runnable that calls a one-argument static Ha method on the stored owner: kind 0 runs Ha.b, kind
 * 1 runs Ha.c, and any other kind runs Ha.a.
 */
package ads.adapters;

import com.inmobi.media.Ha;

public final class TaskRunnable implements Runnable {
  public final int kind;

  public final Ha owner;

  public TaskRunnable(Ha owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        Ha.b(this.owner);
        return;
      case 1:
        Ha.c(this.owner);
        return;
      default:
        Ha.a(this.owner);

    }
  }
}
