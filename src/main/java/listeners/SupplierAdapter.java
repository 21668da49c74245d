/*
 * Exposes one of two zero-argument computations as a java.util.function.Supplier, and each get
 * call runs it again on the stored source.
 */
package listeners;

import com.chartboost.sdk.impl.di;
import com.chartboost.sdk.impl.t1;

import java.util.function.Supplier;

import kotlin.sequences.Sequence;
import kotlin.streams.jdk8.StreamsKt;

public final class SupplierAdapter implements Supplier {
  public final int kind;
  public final Object source;

  public SupplierAdapter(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object get() {
    // Kind 0 needs a di source; any other kind treats source as a Kotlin Sequence.
    switch (kind) {
      case 0:
        return t1.a((di) source);
      default:
        return StreamsKt.a((Sequence) source);
    }
  }
}
