/*
 * Function0 that returns na.a applied to the stored owner, with the fixed string
 * "IncompleteLogFinalizer" as a second argument when kind is 0 and without it for every other
 * kind.
 */
package ads.adapters;

import com.inmobi.media.na;

import kotlin.jvm.functions.Function0;

public final class LogSupplier implements Function0 {
  public final int kind;
  public final na owner;

  public LogSupplier(na owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return na.a(this.owner, "IncompleteLogFinalizer");
      default:
        return na.a(this.owner);
    }
  }
}
