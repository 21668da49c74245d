/*
 * Function0 that returns one of five static Yc methods applied to the stored owner: kinds 0 to 3
 * call c, e, b and a in turn, and any other kind calls d.
 */
package ads.adapters;

import com.inmobi.media.Yc;

import kotlin.jvm.functions.Function0;

public final class ValueSupplier implements Function0 {
  public final int kind;

  public final Yc owner;

  public ValueSupplier(Yc owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return Yc.c(this.owner);
      case 1:
        return Yc.e(this.owner);
      case 2:
        return Yc.b(this.owner);
      case 3:
        return Yc.a(this.owner);
      default:
        return Yc.d(this.owner);
    }
  }
}
