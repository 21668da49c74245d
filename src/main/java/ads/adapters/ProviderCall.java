/*
 * Function0 with no captured state: invoke calls one static no-argument method selected by kind
 * and returns its result. Kinds 0 to 27 map to methods on com.inmobi.media classes, kind 28 maps
 * to JsBridgeHandler.b, and every other value maps to HttpClientConfig.d.
 */
package ads.adapters;

import com.inmobi.media.Ve;
import com.inmobi.media.Yc;
import com.inmobi.media.aa;
import com.inmobi.media.bp;
import com.inmobi.media.dp;
import com.inmobi.media.fh;
import com.inmobi.media.fj;
import com.inmobi.media.mh;
import com.inmobi.media.mj;
import com.inmobi.media.nk;
import com.inmobi.media.r4;
import com.inmobi.media.s9;
import com.inmobi.media.v6;
import com.inmobi.media.vk;
import com.inmobi.media.w6;
import com.inmobi.media.xi;

import io.bidmachine.iab.bridge.JsBridgeHandler;
import io.ktor.client.HttpClientConfig;

import kotlin.jvm.functions.Function0;

public final class ProviderCall implements Function0 {
  public final int kind;

  /**
   * kind is the only state, so two instances with the same kind behave identically. Any int is
   * accepted here, and unlisted values are not rejected.
   */
  public ProviderCall(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke() {
    // Several classes appear more than once, for example w6 at kinds 19 to 24 and xi at 25 to 27.
    // A kind number therefore picks a method, not a class.
    switch (this.kind) {
      case 0:
        return Ve.g();
      case 1:
        return Ve.h();
      case 2:
        return Yc.a();
      case 3:
        return aa.b();
      case 4:
        return bp.a();
      case 5:
        return dp.a();
      case 6:
        return com.inmobi.media.e_2.a();
      case 7:
        return fh.a();
      case 8:
        return fh.f();
      case 9:
        return fj.a();
      case 10:
        return mh.c();
      case 11:
        return mj.a();
      case 12:
        return mj.b();
      case 13:
        return nk.a();
      case 14:
        return r4.a();
      case 15:
        return s9.a();
      case 16:
        return s9.c();
      case 17:
        return v6.a();
      case 18:
        return vk.c();
      case 19:
        return w6.a();
      case 20:
        return w6.c();
      case 21:
        return w6.e();
      case 22:
        return w6.b();
      case 23:
        return w6.d();
      case 24:
        return w6.f();
      case 25:
        return xi.A();
      case 26:
        return xi.y();
      case 27:
        return xi.f();
      case 28:
        return JsBridgeHandler.b();
      // Reached for kind 29 and for any value outside 0 to 28, such as -1.
      default:
        return HttpClientConfig.d();
    }
  }
}
