/*
 * Wraps five one-argument conversions in a single java.util.function.Function and chooses one by
 * kind on each apply call. The stored target is the fixed first argument and obj is the second.
 */
package listeners;

import com.chartboost.sdk.impl.y5;
import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;

import io.ktor.util.collections.ConcurrentMap;
import io.ktor.util.collections.a_2;

import java.util.function.Function;

/** Applies the function selected by {@code kind} to its argument. */
public final class FunctionAdapter implements Function {
  public final int kind;
  public final Object target;

  public FunctionAdapter(Object target, int kind) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final Object apply(Object obj) {
      // Casts happen on every call: kinds 1 and 2 need obj to be a DynamicScheme and kind 3 an
      // Hct, while kind 0 and the default pass obj untyped. Any kind below 0 or above 3 goes to
      // ConcurrentMap.a with an a_2 target.
      switch (kind) {
          case 0:
              return y5.a((ValueMapper) target, obj);
          case 1:
              return DynamicColor.b((TonalPalette) target, (DynamicScheme) obj);
          case 2:
              return DynamicColor.a((Hct) target, (DynamicScheme) obj);
          case 3:
              return TemperatureCache.a((TemperatureCache) target, (Hct) obj);
          default:
              return ConcurrentMap.a((a_2) target, obj);
      }
  }
}
