/*
 * Runnable that captures a Ha owner and two strings and passes all three, in that order, to one
 * static Ha method picked by kind.
 */
package ads.adapters;

import com.inmobi.media.Ha;

public final class TwoStringRunnable implements Runnable {

  public final int kind;
  public final Ha owner;
  public final String first;
  public final String second;

  public TwoStringRunnable(Ha owner, String first, String second, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    // The mapping is not alphabetical: kind 0 calls a, 1 calls e, 2 calls b, 3 calls d, 4 calls f,
    // and any other kind calls c.
    switch (this.kind) {
      case 0:
        Ha.a(this.owner, this.first, this.second);
        return;
      case 1:
        Ha.e(this.owner, this.first, this.second);
        return;
      case 2:
        Ha.b(this.owner, this.first, this.second);
        return;
      case 3:
        Ha.d(this.owner, this.first, this.second);
        return;
      case 4:
        Ha.f(this.owner, this.first, this.second);
        return;
      default:
        Ha.c(this.owner, this.first, this.second);
    }
  }
}
