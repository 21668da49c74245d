/*
 * Adapts MediaPlayer buffering callbacks to a static handler: each onBufferingUpdate call passes
 * the stored target, the reporting player and the percentage straight to ln.a.
 */
package ads.adapters;

import android.media.MediaPlayer;

import com.inmobi.media.ln;
import com.inmobi.media.x9;
import com.inmobi.media.y9;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

  public final x9 target;

  /**
   * The y9 argument is stored in an x9 field, so y9 must be assignable to x9.
   */
  public BufferingListener(y9 target) {
    this.target = target;
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    // percent is the buffering percentage MediaPlayer reports, forwarded unchanged.
    ln.a(this.target, mediaPlayer, percent);
  }

}
