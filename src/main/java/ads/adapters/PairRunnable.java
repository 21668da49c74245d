/*
 * Runnable that captures four com.inmobi.media objects and passes all four, in constructor order,
 * to Ei.b when kind is 0 or to Ei.a for any other kind.
 */
package ads.adapters;

import com.inmobi.media.Ei;
import com.inmobi.media.Fi;
import com.inmobi.media.Jo;
import com.inmobi.media.Yi;
import com.inmobi.media.xi;

public final class PairRunnable implements Runnable {

  public final int kind;

  /**
   * The class holds four values, not a pair, and both branches pass every one of them.
   */
  public final Jo primary;
  public final Yi secondary;
  public final Fi tertiary;
  public final xi quaternary;

  public PairRunnable(Jo primary, Yi secondary, Fi tertiary, xi quaternary, int kind) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
    this.tertiary = tertiary;
    this.quaternary = quaternary;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        Ei.b(this.primary, this.secondary, this.tertiary, this.quaternary);
        return;
      default:
        Ei.a(this.primary, this.secondary, this.tertiary, this.quaternary);
    }
  }
}
