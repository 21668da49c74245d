/*
 * Function0 that returns the result of one of nineteen static Fj methods applied to the stored
 * owner, selected by kind.
 */
package ads.adapters;

import com.inmobi.media.Fj;

import kotlin.jvm.functions.Function0;

public final class ResourceSupplier implements Function0 {

  public final int kind;

  public final Fj owner;

  public ResourceSupplier(Fj owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    // Kind numbers do not follow the method letters: 0 and 1 call a and b, 2 to 9 call l to s, 10
    // to 17 call c to j, and the default calls k.
    switch (this.kind) {
      case 0:
        return Fj.a(this.owner);
      case 1:
        return Fj.b(this.owner);
      case 2:
        return Fj.l(this.owner);
      case 3:
        return Fj.m(this.owner);
      case 4:
        return Fj.n(this.owner);
      case 5:
        return Fj.o(this.owner);
      case 6:
        return Fj.p(this.owner);
      case 7:
        return Fj.q(this.owner);
      case 8:
        return Fj.r(this.owner);
      case 9:
        return Fj.s(this.owner);
      case 10:
        return Fj.c(this.owner);
      case 11:
        return Fj.d(this.owner);
      case 12:
        return Fj.e(this.owner);
      case 13:
        return Fj.f(this.owner);
      case 14:
        return Fj.g(this.owner);
      case 15:
        return Fj.h(this.owner);
      case 16:
        return Fj.i(this.owner);
      case 17:
        return Fj.j(this.owner);
      // Kind 18 and every value outside 0 to 17 reach this branch.
      default:
        return Fj.k(this.owner);
    }
  }
}
