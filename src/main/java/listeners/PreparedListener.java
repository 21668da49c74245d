/*
 * Routes a MediaPlayer prepared callback to one of two handlers chosen by kind.
 */
package listeners;

import android.media.MediaPlayer;

import com.chartboost.sdk.impl.e1_2;

/** Forwards a prepared event to the player handler selected by {@code kind}. */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
  public final int kind;
  public final Object target;

  public PreparedListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
      // Kind 0 calls the instance method a on the e1_2 target rather than a static one, and any
      // other kind calls the static d_2.a with the target and the player.
      switch (kind) {
          case 0:
              ((e1_2) target).a(mediaPlayer);
              return;
          default:
              com.vungle.ads.internal.ui.view.d_2.a((com.vungle.ads.internal.ui.view.d_2) target, mediaPlayer);
              return;
      }
  }
}
