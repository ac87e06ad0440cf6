/*
 * Turns player events into one PlaybackProbeResult for a suspended probe call. The ready state and
 * the first rendered frame give a playable result, and the ended state and a player error give a
 * failed one. Each result passes through finish, which resumes the continuation only while it is
 * still active. The first of these events therefore decides the outcome, and any that follow, or
 * that arrive after the waiting call was cancelled, are dropped.
 */
package unnamed;

import java.util.List;

/**
 * Watches a test player for the outcome of a playback probe and resumes the waiting call once: a
 * rendered first frame or the ready state means the stream plays, an error or the end of an empty
 * playlist means it does not. The other player events do not change the outcome.
 */
public final class ProbeListener implements PlayerEventListener2 {
    public final Player player;
    /**
     * The suspended probe call; finish resumes it at most once.
     */
    public final CancellableContinuation continuation;

    public ProbeListener(Player player, CancellableContinuation continuation) {
        this.player = player;
        this.continuation = continuation;
    }

    private void finish(PlaybackProbeResult result) {
        // Ready and first frame can both arrive, and an error may follow them; this check lets
        // only the first of them resume the call, because the continuation is no longer active
        // after that.
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(result);
        }
    }
    @Override
    public void onPlaybackStateChanged(int state) {
        // 3 is ready, 4 ended.
        if (state == 3) {
            finish(new PlaybackProbeResult(true, null));
        } else if (state == 4) {
            // Reaching the end before ready or a frame gives a failure with no error attached,
            // which sets an empty playlist apart from the onPlayerError case.
            finish(new PlaybackProbeResult(false, null));
        }
    }
    @Override
    public void onPlayerError(PlaybackError error) {
        // The error is kept in the result, so a failure with an error marks a player fault rather
        // than an end of stream.
        finish(new PlaybackProbeResult(false, error));
    }
    @Override
    public void onRenderedFirstFrame() {
        finish(new PlaybackProbeResult(true, null));
    }

    // The other events leave the outcome as it is.
    @Override
    public void onMediaItemTransition(int reason, EngineMediaItem mediaItem) {
    }
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }
    @Override
    public void onPlaylistMetadataChanged(DefaultMetadata metadata) {
    }
    @Override
    public void onMetadata(Listener2 metadata) {
    }
    @Override
    public void onCuesChanged(CueGroup cues) {
    }
    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }
    @Override
    public void onSeekBackIncrementChanged(long incrementMs) {
    }
    @Override
    public void onIsPlayingChanged(boolean playing) {
    }
    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }
    @Override
    public void onDeviceInfoChanged(PlayerConfig2 deviceInfo) {
    }
    @Override
    public void onTracksChanged(TrackInfo tracks) {
    }
    @Override
    public void onEvents(Player2 player, PlayerEvents events) {
    }
    @Override
    public void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }
    @Override
    public void onLoadingChanged(boolean loading) {
    }
    @Override
    public void onVideoSizeChanged(TrackInfo videoSize) {
    }
    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }
    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }
    /**
     * Only onPlayerError feeds the outcome; a change of the stored error here leaves it as it is.
     */
    @Override
    public void onPlayerErrorChanged(PlaybackError error) {
    }
    @Override
    public void onDeviceVolumeChanged(int volume) {
    }
    @Override
    public void onSeekForwardIncrementChanged(long incrementMs) {
    }
    @Override
    public void onPositionDiscontinuity(int reason, PlaybackPosition2 oldPosition, PlaybackPosition2 newPosition) {
    }
    @Override
    public void onMuteChanged(boolean muted) {
    }
    @Override
    public void onMediaItemChanged(DefaultMetadata metadata) {
    }
    @Override
    public void onMediaItemUpdated(DefaultMetadata metadata) {
    }
    @Override
    public void onMaxSeekToPreviousPositionChanged(long positionMs) {
    }
    @Override
    public void onAudioAttributesChanged(CueGroup attributes) {
    }
    @Override
    public void onTimelineChanged(RendererSet timeline, int reason) {
    }
    @Override
    public void onMediaMetadataChanged(DecodeResult metadata) {
    }
    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
    }
    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
    }
    @Override
    public void onCues(List cues) {
    }
    @Override
    public void onDeviceMuteChanged(int volume, boolean muted) {
    }
    @Override
    public void onDeviceVolumeMuteChanged(int volume, boolean muted) {
    }
    @Override
    public void onVolumeChanged(float volume) {
    }
}
