/*
 * Lets three kinds of owner share one MediaPlayer video-size listener class. Kind picks ie, uc or
 * d_2, and the player, width and height from the callback are passed through unchanged with the
 * stored target first. Android may report a width or height of 0 while the size is not yet known,
 * and such values are forwarded as they are.
 */
package ads.adapters;

import android.media.MediaPlayer;

import com.inmobi.media.ie;
import com.inmobi.media.uc;
import com.vungle.ads.internal.ui.view.d_2;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    // Selects which call this instance forwards to.
    public final int kind;
    public final Object target;

    public VideoSizeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        switch(this.kind) {
            case 0: {
                ie.a(((ie)this.target), player, width, height);
                return;
            }
            case 1: {
                uc.a(((uc)this.target), player, width, height);
                return;
            }
            // Kind 2 and all other values cast the target to d_2. A mismatched target throws
            // ClassCastException inside the media callback.
            default: {
                d_2.a(((d_2)this.target), player, width, height);
            }
        }
    }
}
