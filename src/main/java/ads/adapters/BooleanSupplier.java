/*
 * Kotlin Function0 whose invoke passes the stored Zc owner to one static helper chosen by kind and
 * returns that helper's result unchanged.
 */
package ads.adapters;

import com.inmobi.media.Aj;
import com.inmobi.media.Lc;
import com.inmobi.media.V5;
import com.inmobi.media.Zc;
import com.inmobi.media.g3;

import kotlin.jvm.functions.Function0;

public final class BooleanSupplier implements Function0 {
  public final int kind;

  public final Zc owner;

  public BooleanSupplier(Zc owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return Aj.a(this.owner);
      case 1:
        return Lc.a(this.owner);
      case 2:
        return V5.a(this.owner);
      // Kinds above 2 and negative kinds all reach this branch, so an unlisted kind calls g3.a
      // instead of failing.
      default:
        return g3.a(this.owner);
    }
  }
}
