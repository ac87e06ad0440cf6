/*
 * Turns engine callbacks into calls on one VideoPlayerController, reading its released flag,
 * isSeekable and seekTo and calling its three callbacks. Each handler with a body checks released
 * first, so nothing reaches the controller after it is released. Only the playback-state,
 * first-frame and error handlers have bodies; every other override is empty.
 */
package unnamed;

import java.util.List;

/**
 * What the video player controller hears from its engine. Kind 0 is the controller's own
 * listener: once the engine is ready it moves to the requested start position (held in a mutable
 * cell, so it is applied once, and only where the item can be seeked), the first frame starts the
 * controller's state listener, the end of playback goes to its end callback, and a failure goes to
 * its error listener as a PlayerError (the HTTP status of the first failed response in the cause
 * chain, if any). The other events carry nothing the controller keeps.
 */
public final class PlayerStateListener implements PlayerEventListener2 {
    public final VideoPlayerController controller;
    /**
     * Shared cell, so whoever holds it can set a new start position. A ready state clears it
     * before seeking. With value 30000, the first ready state seeks to 30000 and stores 0, and a
     * later ready state, such as one after rebuffering, finds 0 and does nothing.
     */
    public final MutableLong startPosition;
    public final byte kind;

    public PlayerStateListener(VideoPlayerController controller, MutableLong startPosition, byte kind) {
        this.controller = controller;
        this.startPosition = startPosition;
        this.kind = kind;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        VideoPlayerController controller = this.controller;
        if (controller.released) {
            return;
        }
        // 3 is ready and 4 is ended, as the overview of the class describes; other states do
        // nothing here.
        if (state == 3) {
            long position = this.startPosition.value;
            if (position > 0) {
                // The position is cleared even when the item cannot be seeked, so an unseekable
                // item drops it for good rather than trying again on the next ready state.
                this.startPosition.value = 0;
                if (controller.isSeekable()) {
                    controller.seekTo(position);
                }
            }
        } else if (state == 4) {
            controller.eventCallback.b();
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        if (!this.controller.released) {
            this.controller.stateListener.b();
        }
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        if (this.controller.released) {
            return;
        }
        Integer status = null;
        // Walks the cause chain and stops at the first match, so the outermost ErrorResponse or
        // HttpStatusException wins. For example, a PlaybackError caused by an IOException caused
        // by an HttpStatusException with 404 gives status 404. status stays null when no cause
        // matches.
        for (Throwable cause = error; cause != null && status == null; cause = cause.getCause()) {
            if (cause instanceof ErrorResponse) {
                status = ((ErrorResponse) cause).status;
            } else if (cause instanceof HttpStatusException) {
                status = ((HttpStatusException) cause).statusCode;
            }
        }
        // Flags errors whose code name contains "DECOD" so the error listener can tell decoder
        // failures from others.
        boolean decoder = StringUtils2.contains(error.getErrorCodeName(), "DECOD", false);
        this.controller.errorListener.invoke(new PlayerError(error.getErrorCodeName(), status, decoder, 0));
    }

    /**
     * This and the overrides below are empty, so these events change nothing in the controller.
     */
    @Override
    public final void onMediaItemTransition(int reason, EngineMediaItem mediaItem) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public final void onPlaylistMetadataChanged(DefaultMetadata metadata) {
    }

    @Override
    public final void onMetadata(Listener2 metadata) {
    }

    @Override
    public final void onCuesChanged(CueGroup cues) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onSeekBackIncrementChanged(long incrementMs) {
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onDeviceInfoChanged(PlayerConfig2 deviceInfo) {
    }

    @Override
    public final void onTracksChanged(TrackInfo tracks) {
    }

    @Override
    public final void onEvents(Player2 player, PlayerEvents events) {
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void onVideoSizeChanged(TrackInfo videoSize) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackError error) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume) {
    }

    @Override
    public final void onSeekForwardIncrementChanged(long incrementMs) {
    }

    /**
     * Position jumps are ignored, so a seek made before the item is ready does not clear the
     * pending start position; the ready state will still seek to it.
     */
    @Override
    public final void onPositionDiscontinuity(int reason, PlaybackPosition2 oldPosition, PlaybackPosition2 newPosition) {
    }

    @Override
    public final void onMuteChanged(boolean muted) {
    }

    @Override
    public final void onMediaItemChanged(DefaultMetadata metadata) {
    }

    @Override
    public final void onMediaItemUpdated(DefaultMetadata metadata) {
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long positionMs) {
    }

    @Override
    public final void onAudioAttributesChanged(CueGroup attributes) {
    }

    @Override
    public final void onTimelineChanged(RendererSet timeline, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(DecodeResult metadata) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onDeviceMuteChanged(int volume, boolean muted) {
    }

    @Override
    public final void onDeviceVolumeMuteChanged(int volume, boolean muted) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }
}
