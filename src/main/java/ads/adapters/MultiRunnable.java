/*
 * Runnable that stores three untyped arguments and, when run, casts them to the parameter types of
 * one static method chosen by kind and calls it. Its twelve cases reach media event dispatchers, a
 * preload manager, rendering and measurement classes, an intent helper, a config binder and a
 * support SDK entry point. Each kind must be paired with objects of the matching types, because
 * the casts happen only inside run. A mismatch therefore throws ClassCastException on the thread
 * that runs the task, not at construction.
 */
package ads.adapters;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.helpshift.Helpshift;
import com.helpshift.core.HSContext;
import com.inmobi.media.h1_2;
import com.inmobi.media.nl;
import com.inmobi.media.va;
import com.inmobi.media.xi;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;
import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.preload.BasePreloadManager;
import io.bidmachine.media3.exoplayer.source.preload.PreloadException;
import io.bidmachine.rendering.ad.fullscreen.FullScreenAd;
import io.bidmachine.rendering.ad.view.AdView;
import io.bidmachine.rendering.measurer.BaseCompositeMeasurer;
import io.bidmachine.util.Executable;
import io.bidmachine.util.IntentUtilsKt;
import io.bidmachine.util.viewabilitytracker.model.ActionEvent;

import java.util.Map;

import org.json.JSONObject;

public final class MultiRunnable implements Runnable {

  public final int kind;

  /**
   * The role of each slot depends on kind: with kind 8 they are a measurer, a Handler and a
   * Runnable, and with kind 9 a Context, a String and an Executable.
   */
  public final Object first, second, third;

  /**
   * The parameter order is first, kind, second, third, which differs from the field order.
   */
  public MultiRunnable(Object first, int kind, Object second, Object third) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        // This unqualified Error is a different type from the io.bidmachine.util.Error used in
        // cases 6 and 7.
        nl.b((InMobiUnifiedIdInterface) this.first, (JSONObject) this.second, (Error) this.third);
        break;
      case 1:
        va.a((va) this.first, (xi) this.second, (Context) this.third);
        break;
      case 2:
        va.a((va) this.first, (h1_2) this.second, (Context) this.third);
        break;
      case 3:
        AudioRendererEventListener.EventDispatcher.c((AudioRendererEventListener.EventDispatcher) this.first, (Format) this.second, (DecoderReuseEvaluation) this.third);
        break;
      case 4:
        DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) this.first, (DrmSessionEventListener) this.second, (Exception) this.third);
        break;
      case 5:
        BasePreloadManager.d((BasePreloadManager) this.first, (PreloadException) this.second, (MediaSource) this.third);
        break;
      case 6:
        FullScreenAd.n((FullScreenAd) this.first, (ActionEvent) this.second, (io.bidmachine.util.Error) this.third);
        break;
      case 7:
        AdView.y((AdView) this.first, (ActionEvent) this.second, (io.bidmachine.util.Error) this.third);
        break;
      case 8:
        BaseCompositeMeasurer.a((BaseCompositeMeasurer) this.first, (Handler) this.second, (Runnable) this.third);
        break;
      case 9:
        IntentUtilsKt.a((Context) this.first, (String) this.second, (Executable) this.third);
        break;
      case 10:
        // third is passed as a plain Object without a cast, so this case accepts any value in that
        // slot.
        com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.c((com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2) this.first, (String) this.second, this.third);
        break;
      // Every kind outside 0 to 10, including negative values, runs this call.
      default:
        Helpshift.j((HSContext) this.first, (Application) this.second, (Map) this.third);
        break;
    }

  }
}
