/*
 * Function1 that combines a stored subject and boolean flag with each input. It returns the result
 * of a static method chosen by kind: Uc.a for kind 0, BidMachine.n for kind 1 and CodecsKt.c for
 * any other kind.
 */
package ads.adapters;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Uc;

import io.bidmachine.BidMachine;
import io.bidmachine.internal.A;
import io.ktor.http.CodecsKt;

import kotlin.jvm.functions.Function1;

public final class ValueTransformer implements Function1 {
  public final int kind;

  public final Object subject;
  public final boolean flag;

  /**
   * This constructor fixes kind to 2, so the StringBuilder always goes to the CodecsKt.c branch.
   */
  public ValueTransformer(StringBuilder builder, boolean flag) {
    this.kind = 2;
    this.subject = builder;
    this.flag = flag;
  }

  public ValueTransformer(int kind, Object subject, boolean flag) {
    this.kind = kind;
    this.flag = flag;
    this.subject = subject;
  }

  @Override
  public final Object invoke(Object input) {
    switch (this.kind) {
      case 0: {
        return Uc.a(flag, (Uc) this.subject, (InMobiNative) input);
      }
      case 1:
        return BidMachine.n(flag, (String) this.subject, (A) input);
      default:
        // Here input is cast to Byte and subject to StringBuilder, and subject comes before flag,
        // unlike the other two cases.
        return CodecsKt.c((StringBuilder) this.subject, flag, (Byte) input);
    }
  }
}
