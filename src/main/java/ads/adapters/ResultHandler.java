/*
 * Function1 that casts its input to nh for kind 0, or to vh for any other kind. It then passes the
 * input and the stored owner to the matching Ah.a overload and returns that result.
 */
package ads.adapters;

import com.inmobi.media.Ah;
import com.inmobi.media.nh;
import com.inmobi.media.vh;

import kotlin.jvm.functions.Function1;

public final class ResultHandler implements Function1 {

  public final int kind;

  public final Ah owner;

  public ResultHandler(Ah owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object invoke(Object input) {
    switch (this.kind) {
      case 0:
        // If the input is not of the type this kind expects, the cast throws ClassCastException; a
        // null input passes the cast.
        return Ah.a(this.owner, (nh) input);
      default:
        return Ah.a(this.owner, (vh) input);
    }
  }

}
