/*
 * Passes player callbacks and clicks on to one PlayerView, whose members do all the work. Clicks
 * call i(). Cue groups, metadata, discontinuities, playback-state and play-when-ready changes, the
 * first rendered frame and surface size changes each read or update PlayerView members.
 * onVideoSizeChanged keeps lastPeriodId between calls, with period as scratch, to decide whether
 * n(false) runs. Many other callbacks have empty bodies.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.ui.SubtitleView;

import java.util.List;

public final class PlayerEventListener4 implements PlayerEventListener2, View.OnClickListener {
    public final PlayerView playerView;
    /**
     * Passed to every getPeriod call in onVideoSizeChanged instead of a new object each time.
     */
    public final PeriodBase period = new PeriodBase();
    /**
     * Uid of the remembered period, or null when none is remembered.
     */
    public Object lastPeriodId;

    public PlayerEventListener4(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View view) {
        this.playerView.i();
    }

    @Override
    public void onSeekForwardIncrementChanged(long position) {}

    @Override
    public void onAudioAttributesChanged(CueGroup audioAttributes) {
        // Nothing happens when the view has no r; otherwise its cues are set from the group's a
        // field.
        SubtitleView subtitleView = this.playerView.r;
        if (subtitleView != null) {
            subtitleView.setCues(audioAttributes.a);
        }
    }

    @Override
    public void onMetadata(Listener2 metadata) {
        if (!metadata.equals(Listener2.NONE)) {
            PlayerView playerView = this.playerView;
            PlaybackController2 playerInstance = playerView.B;
            // j() runs only when B exists and its current period index is not 1.
            if (playerInstance != null && playerInstance.getCurrentPeriodIndex() != 1) {
                playerView.j();
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason, PlaybackPosition2 oldPosition, PlaybackPosition2 newPosition) {
        PlayerView playerView = this.playerView;
        // With c() true and M set, the popup host u is shown; a null u means nothing happens.
        if (playerView.c() && playerView.M) {
            PopupHost controllerInstance = playerView.u;
            if (controllerInstance != null) {
                controllerInstance.show();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(TrackInfo videoSize) {
        // B is read without a null check, so this handler needs a non-null B.
        PlaybackController2 playbackController = this.playerView.B;
        // Without command 17 the lookup uses RendererSet.EMPTY.
        RendererSet currentTimeline = playbackController.isCommandAvailable(17) ? playbackController.getTextRenderer() : RendererSet.EMPTY;
        if (currentTimeline.isEmpty()) {
            this.lastPeriodId = null;
        } else if (playbackController.isCommandAvailable(30) && !playbackController.getTrackSelector().groups.isEmpty()) {
            // With command 30 and non-empty track groups, the current period's uid is remembered,
            // with true passed as the third getPeriod argument.
            this.lastPeriodId = currentTimeline.getPeriod(playbackController.getCurrentPeriodIndex(), this.period, true).uid;
        } else {
            Object obj = this.lastPeriodId;
            if (obj != null) {
                // -1 means the remembered uid is not found, and the uid is then forgotten.
                int periodIndex = currentTimeline.indexOfPeriod(obj);
                if (periodIndex != -1) {
                    int periodWindowIndex = currentTimeline.getPeriod(periodIndex, this.period, false).windowIndex;
                    // Returning here skips n(false) while the remembered period's window index
                    // equals the current period's window index.
                    if (currentTimeline.getPeriod(playbackController.getCurrentPeriodIndex(), this.period, false).windowIndex == periodWindowIndex) {
                        return;
                    }
                }
                this.lastPeriodId = null;
            }
        }
        // Reached in every case but the matching-window return, including when no uid was
        // remembered.
        this.playerView.n(false);
    }

    @Override
    public void onRenderedFirstFrame() {
        PlayerView playerView = this.playerView;
        // With no l view, this handler does nothing at all.
        View firstFrameRenderedIndicator = playerView.l;
        if (firstFrameRenderedIndicator != null) {
            // 4 is INVISIBLE, so l keeps its layout space.
            firstFrameRenderedIndicator.setVisibility(4);
            // When a() is true, the artwork p is hidden as well and b() is skipped; otherwise only
            // b() runs.
            if (playerView.a()) {
                ImageView artworkImage = playerView.p;
                if (artworkImage != null) {
                    artworkImage.setVisibility(4);
                    return;
                }
                return;
            }
            playerView.b();
        }
    }

    @Override
    public void onPlaybackStateChanged(int repeatMode) {
        PlayerView playerView = this.playerView;
        // k() and m() run before the choice between showing u and calling e(false).
        playerView.k();
        playerView.m();
        if (playerView.c() && playerView.M) {
            PopupHost controllerInstance = playerView.u;
            if (controllerInstance != null) {
                controllerInstance.show();
                return;
            }
            return;
        }
        playerView.e(false);
    }

    @Override
    public void onMediaItemTransition(int mediaItemIndex, EngineMediaItem mediaItem) {}

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        PlayerView playerView = this.playerView;
        View view = playerView.m;
        // Acts only on API level 34 exactly, when m is a SurfaceView and O is set. The
        // DispatchRunnable is posted to handler x rather than run inside this callback.
        if (Build.VERSION.SDK_INT == 34 && (view instanceof SurfaceView) && playerView.O) {
            Handler handler = playerView.x;
            handler.post(new DispatchRunnable(playerView.o, (SurfaceView) view, new ViewLayoutListener(playerView, (byte) 0), (byte) 15));
        }
    }

    @Override
    public void onRepeatModeChanged(int playbackState) {}

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    @Override
    public void onMediaItemChanged(DefaultMetadata mediaMetadata) {}

    @Override
    public void onMediaItemUpdated(DefaultMetadata mediaMetadata) {}

    @Override
    public void onDeviceMuteChanged(int reason, boolean playWhenReady) {}

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {}

    @Override
    public void onPlayerError(PlaybackError error) {}

    @Override
    public void onPlayerErrorChanged(PlaybackError error) {}

    @Override
    public void onLoadingChanged(boolean isLoading) {}

    @Override
    public void onDeviceInfoChanged(PlayerConfig2 deviceInfo) {}

    @Override
    public void onDeviceVolumeChanged(int volume) {}

    @Override
    public void onMuteChanged(boolean muted) {}

    @Override
    public void onPlayWhenReadyChanged(int volume, boolean muted) {
        PlayerView playerView = this.playerView;
        // After k(), either u.show() or e(false) runs, never both; m() is not called here.
        playerView.k();
        if (playerView.c() && playerView.M) {
            PopupHost controllerInstance = playerView.u;
            if (controllerInstance != null) {
                controllerInstance.show();
                return;
            }
            return;
        }
        playerView.e(false);
    }

    /**
     * Cue lists are ignored here; in this class cues reach the subtitle view only through
     * onAudioAttributesChanged.
     */
    @Override
    public void onCues(List cues) {}

    @Override
    public void onTimelineChanged(RendererSet timeline, int reason) {}

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {}

    @Override
    public void onTracksChanged(TrackInfo tracks) {}

    /**
     * Empty, so every reaction comes from the single-event callbacks.
     */
    @Override
    public void onEvents(Player2 player, PlayerEvents events) {}

    @Override
    public void onCuesChanged(CueGroup cuesSignal) {}

    @Override
    public void onMediaMetadataChanged(DecodeResult mediaMetadata) {}

    @Override
    public void onPlaylistMetadataChanged(DefaultMetadata playlistMetadata) {}

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {}

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {}

    @Override
    public void onVolumeChanged(float volume) {}

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

    @Override
    public void onDeviceVolumeMuteChanged(int volume, boolean deviceInfo) {}
}
