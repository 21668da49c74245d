/*
 * Gives native ads their playback controls in two forms: createPlaybackControl builds a
 * PlaybackControlsView bound to a Boolean flow and a PlaybackState flow, with play and pause
 * drawables and two accessibility descriptions read from resources, while a composable content
 * lambda is created once when the class loads and is handed out through a getter.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import android.content.Context;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import com.ironsource.mediationsdk.y;
import com.moloco.sdk.R;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.PlaybackControlsView;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.PlaybackState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public final class PlaybackControls {

    /**
     * Built once during static initialization, so every caller of getPlaybackControlsContent
     * receives this same instance.
     */
    @NotNull
    public static final Function5<BoxScope, Boolean, Function0<Unit>, Composer, Integer, Unit> playbackControlsContent = ComposeContent.Content.create();

    public static final PlaybackControlsView createPlaybackControl(Context context, Flow<Boolean> autoCloseFlow, Flow<? extends PlaybackState> playbackStateFlow) {
        // Both description strings are looked up on each call through the given context, so they
        // come from that context's resources.
        return new PlaybackControlsView(context, autoCloseFlow, playbackStateFlow, -1, 0, Integer.valueOf(R.drawable.moloco_twotone_play_arrow_24), Integer.valueOf(R.drawable.moloco_twotone_pause_24), context.getString(R.string.moloco_playback_control_icon_content_description), context.getString(R.string.moloco_playback_control_parent_content_description), 16, null);
    }

    @NotNull
    public static final Function3<Context, Flow<Boolean>, Flow<? extends PlaybackState>, PlaybackControlsView> createControlFactory() {
        return new y(2);
    }

    @NotNull
    public static final Function5<BoxScope, Boolean, Function0<Unit>, Composer, Integer, Unit> getPlaybackControlsContent() {
        return playbackControlsContent;
    }
}
