/*
 * Function0 that returns the result of a static m1_2 method applied to the stored manager: kind 0
 * calls m1_2.d, kind 1 calls m1_2.e, and every other value calls m1_2.a.
 */
package ads.adapters;

import com.inmobi.media.m1_2;

import kotlin.jvm.functions.Function0;

public final class ComponentSupplier implements Function0 {
  public final int kind;

  public final m1_2 manager;

  public ComponentSupplier(m1_2 manager, int kind) {
    this.kind = kind;
    this.manager = manager;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return m1_2.d(this.manager);
      case 1:
        return m1_2.e(this.manager);
      default:
        return m1_2.a(this.manager);
    }
  }
}
