/*
 * Packages a two-argument static call as a Runnable so it can be queued and run later. The
 * constructor stores a target, an argument and a selector, and run picks one of thirty calls by
 * kind, casting both stored objects to the types that call expects. Because the fields are typed
 * Object, nothing checks the pairing at construction. A target or argument of the wrong type
 * surfaces only when run executes, as a ClassCastException. Every branch passes the target first
 * and the argument second.
 */
package ads.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Fk;
import com.inmobi.media.Z1;
import com.inmobi.media.Z2;
import com.inmobi.media.cl;
import com.inmobi.media.ik;
import com.inmobi.media.m1_2;
import com.inmobi.media.q3;
import com.inmobi.media.vh;
import com.inmobi.media.wh;
import com.inmobi.media.xi;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.vungle.ads.internal.persistence.FilePreferences;

import io.bidmachine.iab.mraid.MraidAdView;
import io.bidmachine.media3.common.SimpleBasePlayer;
import io.bidmachine.media3.common.audio.AudioManagerCompat;
import io.bidmachine.media3.common.util.ConditionVariable;
import io.bidmachine.media3.exoplayer.analytics.MediaMetricsListener;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;
import io.bidmachine.media3.exoplayer.audio.AudioSink;
import io.bidmachine.media3.exoplayer.audio.DefaultAudioSink;
import io.bidmachine.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import io.bidmachine.media3.ui.PlayerView;
import io.bidmachine.rendering.ad.view.AdView;
import io.bidmachine.rendering.model.BrokenCreativeEvent;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.SystemComponent;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class DeferredCallRunnable implements Runnable {
    // Selects which call this instance forwards to.
    public final int kind;
    /**
     * For most kinds this is the instance the call works on. Kinds 4 and 14 store an Intent and a
     * Context here, kind 8 a Function1, kind 7 a Z2 and kind 21 an AudioSink.Listener.
     */
    public final Object target;
    /**
     * This is cast to a different type for each kind. A null stored here passes the cast and
     * reaches the called method as null.
     */
    public final Object argument;

    public DeferredCallRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds 0 to 28 are matched explicitly. The default branch serves 29 and every other
        // value, including negatives.
        switch(this.kind) {
            case 0: {
                // Kinds 0 to 3 all call the same name, cl.a. The cast on the argument picks which
                // overload runs, so changing a cast changes which method is called.
                cl.a(((cl)this.target), ((InMobiAdRequestStatus)this.argument));
                return;
            }
            case 1: {
                cl.a(((cl)this.target), ((String)this.argument));
                return;
            }
            case 2: {
                cl.a(((cl)this.target), ((Z1)this.argument));
                return;
            }
            case 3: {
                cl.a(((cl)this.target), ((AdMetaInfo)this.argument));
                return;
            }
            case 4: {
                // Here the Intent is the target and the Context is the argument, so neither value
                // is an instance of ik.
                ik.a(((Intent)this.target), ((Context)this.argument));
                return;
            }
            case 5: {
                m1_2.a(((m1_2)this.target), ((xi)this.argument));
                return;
            }
            case 6: {
                m1_2.a(((m1_2)this.target), ((Fk)this.argument));
                return;
            }
            case 7: {
                // The stored target is a Z2 and the argument is the q3 instance. The class that
                // owns the method therefore arrives second, not first.
                q3.a(((Z2)this.target), ((q3)this.argument));
                return;
            }
            case 8: {
                wh.a(((Function1)this.target), ((vh)this.argument));
                return;
            }
            case 9: {
                xi.d(((xi)this.target), ((String)this.argument));
                return;
            }
            case 10: {
                InMobiSdk.b(((SdkInitializationListener)this.target), ((String)this.argument));
                return;
            }
            case 11: {
                FilePreferences.a(((FilePreferences)this.target), ((HashMap)this.argument));
                return;
            }
            case 12: {
                MraidAdView.e(((MraidAdView)this.target), ((String)this.argument));
                return;
            }
            case 13: {
                SimpleBasePlayer.k(((SimpleBasePlayer)this.target), ((ListenableFuture)this.argument));
                return;
            }
            case 14: {
                AudioManagerCompat.a(((Context)this.target), ((ConditionVariable)this.argument));
                return;
            }
            case 15: {
                // Kinds 15 to 19 each send one android.media.metrics event type to a separately
                // named method, all on the same listener.
                MediaMetricsListener.d(((MediaMetricsListener)this.target), ((NetworkEvent)this.argument));
                return;
            }
            case 16: {
                MediaMetricsListener.c(((MediaMetricsListener)this.target), ((PlaybackMetrics)this.argument));
                return;
            }
            case 17: {
                MediaMetricsListener.b(((MediaMetricsListener)this.target), ((TrackChangeEvent)this.argument));
                return;
            }
            case 18: {
                MediaMetricsListener.a(((MediaMetricsListener)this.target), ((PlaybackStateEvent)this.argument));
                return;
            }
            case 19: {
                MediaMetricsListener.e(((MediaMetricsListener)this.target), ((PlaybackErrorEvent)this.argument));
                return;
            }
            case 20: {
                AudioRendererEventListener.EventDispatcher.g(((AudioRendererEventListener.EventDispatcher)this.target), ((String)this.argument));
                return;
            }
            case 21: {
                // The listener stored as target is passed to a static method of DefaultAudioSink,
                // not to one of the listener's own methods.
                DefaultAudioSink.b(((AudioSink.Listener)this.target), ((AudioSink.AudioTrackConfig)this.argument));
                return;
            }
            case 22: {
                SphericalGLSurfaceView.b(((SphericalGLSurfaceView)this.target), ((SurfaceTexture)this.argument));
                return;
            }
            case 23: {
                PlayerView.a(((PlayerView)this.target), ((Bitmap)this.argument));
                return;
            }
            case 24: {
                AdView.n(((AdView)this.target), ((SystemComponent)this.argument));
                return;
            }
            case 25: {
                AdView.o(((AdView)this.target), ((BrokenCreativeEvent)this.argument));
                return;
            }
            case 26: {
                AdView.k(((AdView)this.target), ((PrivacySheetParams)this.argument));
                return;
            }
            case 27: {
                // Two classes named a_2 live in different packages, so both are written fully
                // qualified. Importing both by their simple name would not compile.
                io.bidmachine.rendering.internal.adform.video.a_2.I(((io.bidmachine.rendering.internal.adform.video.a_2)this.target), ((String)this.argument));
                return;
            }
            case 28: {
                // This calls through the nested b_2 class, but still passes the outer a_2 instance
                // as its first argument.
                io.bidmachine.rendering.internal.adform.video.a_2.b_2.b(((io.bidmachine.rendering.internal.adform.video.a_2)this.target), ((Uri)this.argument));
                return;
            }
            default: {
                // The stored Runnable is handed to a_2.b as a value; this run method does not call
                // it directly.
                io.bidmachine.rendering.internal.animation.a_2.b(((io.bidmachine.rendering.internal.animation.a_2)this.target), ((Runnable)this.argument));
            }
        }
    }
}
