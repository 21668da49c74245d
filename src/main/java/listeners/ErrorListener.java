/*
 * Routes a MediaPlayer error callback to one of two static handlers picked by kind, passing the
 * player and both error codes through unchanged.
 */
package listeners;

import android.media.MediaPlayer;

import com.chartboost.sdk.impl.e1_2;

/** Forwards a player error to the handler selected by {@code kind}. */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
  public final int kind;
  public final Object target;

  public ErrorListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
      // The handler's boolean is returned as is, and under MediaPlayer.OnErrorListener a false
      // result makes the player call its completion listener as well.
      switch (kind) {
          case 0:
              return e1_2.b((e1_2) target, mediaPlayer, what, extra);
          default:
              return com.vungle.ads.internal.ui.view.d_2.b((com.vungle.ads.internal.ui.view.d_2) target, mediaPlayer, what, extra);
      }
  }
}
