/*
 * Routes a MediaPlayer completion callback to one of three static handlers chosen by the final
 * kind field, casting target to that handler's type only when playback completes.
 */
package listeners;

import android.media.MediaPlayer;

import com.chartboost.sdk.impl.e1_2;
import com.inmobi.media.En;

/** Forwards a completion event to the player handler selected by {@code kind}. */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
  public final int kind;
  public final Object target;

  public CompletionListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final void onCompletion(MediaPlayer mediaPlayer) {
      switch (kind) {
          case 0:
              e1_2.a((e1_2) target, mediaPlayer);
              return;
          case 1:
              En.a((En) target, mediaPlayer);
              return;
          // Any kind other than 0 or 1 lands here and needs a d_2 target.
          default:
              com.vungle.ads.internal.ui.view.d_2.b((com.vungle.ads.internal.ui.view.d_2) target, mediaPlayer);
              return;
      }
  }
}
