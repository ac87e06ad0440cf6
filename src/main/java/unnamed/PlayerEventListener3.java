/*
 * Turns player callbacks into actions on an owner object, with most logic in the kind 0 branches
 * that read and update an audio playback service. The state, play-intent, is-playing and error
 * callbacks change service fields such as started, needsRewind, playWhenReady, currentTitle,
 * restorePending and currentPlaying, and several of them then call publishState. Kind 1 forwards
 * only play-state and play-when-ready changes to playerChanged. Kind 0 paths that touch the
 * service's player need it to be set; a null player ends the call with an exception.
 */
package unnamed;

import android.content.SharedPreferences;

import dev.belsara.app.AudioPlaybackService;

import java.util.List;

import kotlin.sequences.SequencesKt;

/**
 * One listener class serves several owners, and kind picks both the behaviour and the type that
 * target is cast to. Kind 0 treats target as an AudioPlaybackService; kind 1 as a SessionConnection,
 * told of play state changes. onEvents treats any other kind as an AudioRepository. Callbacks with an empty switch ignore every kind.
 */
public final class PlayerEventListener3 implements PlayerEventListener2 {
    /**
     * Set once at construction; every callback switches on it, and only 0 and 1 have cases, so
     * other values reach a default branch or fall out of the switch, and only onEvents does
     * anything in its default branch.
     */
    public final byte kind;
    /**
     * Cast anew in each callback to the type its kind implies; a mismatch shows up as a
     * ClassCastException when that callback fires, not when the listener is built.
     */
    public final Object target;

    /**
     * Stores owner and kind as given, without checking that the owner's type suits the kind.
     */
    public PlayerEventListener3(Object owner, byte kind) {
        this.kind = kind;
        this.target = owner;
    }

    private final void onParamsUpdated(CueGroup params) {
    }

    private final void onIndexChanged(int index) {
    }

    private final void onPositionUpdated(int reason, PlaybackPosition2 oldPos, PlaybackPosition2 newPos) {
    }

    private final void onAttributesChanged(CueGroup ag) {
    }

    private final void onLoadingStarted() {
    }

    private final void onTimelineUpdated() {
    }

    private final void onPlaybackModeChanged(int mode) {
    }

    private final void onSessionModeChanged(int mode) {
    }

    private final void onPositionChangedEvent(long posMs) {
    }

    private final void onDurationChanged(long durationMs) {
    }

    private final void onBufferedChanged(long bufferedMs) {
    }

    private final void onSeekForwardChanged(long forwardMs) {
    }

    private final void onCueListChanged(List cues) {
    }

    private final void onSkipSilenceStateChanged(boolean b) {
    }

    private final void onMuteStateChanged(boolean b) {
    }

    private final void onAttributesChangedInternal(CueGroup ag) {
    }

    private final void onLoadingStateChanged(boolean b) {
    }

    private final void onScrubbingChanged(boolean b) {
    }

    private final void onDimensionsChanged(int w, int h) {
    }

    private final void onPlaylistChanged(List items) {
    }

    private final void onSizeChanged(int w, int h) {
    }

    private final void onTimelineRefreshed(RendererSet tl, int reason) {
    }

    private final void onTimelineSourceChanged(RendererSet tl, int reason) {
    }

    private final void onVideoFormatChanged(TrackInfo ti) {
    }

    private final void onMetadataRemoved(DecodeResult md) {
    }

    private final void onVideoTracksChanged(TrackInfo ti) {
    }

    private final void onVideoSizeUpdated(Listener2 vs) {
    }

    private final void onSurfaceChanged(Listener2 vs) {
    }

    private final void onMetadataAdded(DecodeResult md) {
    }

    private final void onSpeedChanged(PlaybackParameters snapshot) {
    }

    private final void onPlayStateChangedInternal(int state, boolean playing) {
    }

    private final void onPitchChanged(PlaybackParameters snapshot) {
    }

    private final void onMuteEventChanged(int ms, boolean b) {
    }

    private final void onVolumeLevelChanged(float level) {
    }

    private final void onCaptionStateChanged(boolean b) {
    }

    private final void onSpeedLevelChanged(float level) {
    }

    private final void onPauseStateChanged(boolean b) {
    }

    private final void onAudioStateChanged(boolean b) {
    }

    private final void onFocusStateChanged(boolean b) {
    }

    private final void onBufferingStateChanged(boolean b) {
    }

    private final void onSeekIncrementChanged(long incrementMs) {
    }

    private final void onSeekBackChanged(long backMs) {
    }

    private final void onMediaItemAdded(int pos, EngineMediaItem item) {
    }

    private final void onMediaItemMoved(int from, EngineMediaItem item) {
    }

    private final void onMetadataChangedEvent(DefaultMetadata item) {
    }

    private final void onMetadataUpdated(DefaultMetadata item) {
    }

    private final void onPlaylistMetadataUpdated(PlayerConfig2 pm) {
    }

    private final void onTrackInfoChanged(TrackInfo ti) {
    }

    private final void onDeviceInfoChangedInternal(PlayerConfig2 di) {
    }

    private final void onTracksUpdated(TrackInfo ti) {
    }

    private final void onFlagSet(int flag, boolean val) {
    }

    private final void onCodeChanged(int code) {
    }

    private final void onCommandsUpdated(DefaultMetadata commands) {
    }

    private final void onCommandsRefreshed(DefaultMetadata commands) {
    }

    private final void onModeChanged(int mode) {
    }

    private final void onStatusChanged(int status) {
    }

    private final void onProgressChanged(int progress) {
    }

    private final void onErrorAdded(PlaybackError error) {
    }

    private final void onErrorRemoved(PlaybackError error) {
    }

    private final void onErrorUpdated(PlaybackError error) {
    }

    private final void onFlagUpdated(int flag, boolean val) {
    }

    private final void onFlagChanged(int flag, boolean val) {
    }

    private final void onMetadataCleared(DefaultMetadata item) {
    }

    private final void onMetadataSet(DefaultMetadata item) {
    }

    private final void onReasonChanged(int reason) {
    }

    private final void onParamsChanged(CueGroup params) {
    }

    private final void onPositionInfoChanged(int oldItemIndex, PlaybackPosition2 oldPos, PlaybackPosition2 newPos) {
    }

    @Override  // unnamed.PlayerEventListener2
    public void onMediaItemTransition(int i, EngineMediaItem mediaItem) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onAudioSessionIdChanged(int i) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onPlaylistMetadataChanged(DefaultMetadata playlistMetadata) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onCuesChanged(CueGroup playbackParams) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onDeviceInfoChanged(PlayerConfig2 deviceInfo) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onMediaMetadataChanged(DecodeResult decodeResult) {
        switch (this.kind) {
        }
    }

    @Override // unnamed.PlayerEventListener2
    public void onPlaybackStateChanged(int i) {
        // Kinds 0 and 1 react; other kinds return without touching target.
        switch (this.kind) {
            // Every state value is forwarded alike, and the state value itself is not passed on to
            // playerChanged.
            case 1:
                ((SessionConnection) this.target).playerChanged();
                return;
            case 0:
                AudioPlaybackService audioPlaybackService = (AudioPlaybackService) this.target;
                // State 3 only sets started; nothing in this listener clears it again.
                if (i == 3) {
                    audioPlaybackService.started = true;
                }
                // State 4 acts only while needsRewind is false and sets the flag at once, so a
                // repeated 4 before the flag is cleared elsewhere does nothing.
                if (i == 4 && !audioPlaybackService.needsRewind) {
                    audioPlaybackService.needsRewind = true;
                    PlaybackItem playbackItem = audioPlaybackService.currentItem;
                    // A live line gets a fixed message that is published at once; this path leaves
                    // the player untouched and skips the auto-next check below.
                    if (playbackItem != null && playbackItem.line != null && playbackItem.line.live) {
                        audioPlaybackService.currentTitle = "电台连接已结束，请重试";
                        audioPlaybackService.publishState();
                        return;
                    }
                    // Auto-advance needs nearEnd false, player.z() true, a current item with
                    // hasNext, and the auto_next setting, which reads as true when unset; it then
                    // calls loadItem(1, true) and returns without publishing here.
                    if (!audioPlaybackService.nearEnd) {
                        BasePlayer player = audioPlaybackService.player;
                        // A missing player ends the call with an exception; the throw null makes
                        // sure control never continues past this point.
                        if (player == null) {
                            Intrinsics.throwUninitialized("player");
                            throw null;
                        }
                        if (player.z()) {
                            PlaybackItem playbackItem2 = audioPlaybackService.currentItem;
                            if (playbackItem2 != null && playbackItem2.hasNext
                                    && ((SharedPreferences) audioPlaybackService.settings.getValue()).getBoolean("auto_next", true)) {
                                audioPlaybackService.loadItem(1, true);
                                return;
                            }
                        }
                    }
                    // Reached when no auto-advance happened, e.g. nearEnd is true or auto_next is
                    // switched off: the player gets m(false) and the new state is published.
                    BasePlayer player2 = audioPlaybackService.player;
                    if (player2 == null) {
                        Intrinsics.throwUninitialized("player");
                        throw null;
                    }
                    player2.m(false);
                    audioPlaybackService.publishState();
                }
                return;
            default:
                return;
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onSeekBackIncrementChanged(long j) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onSkipSilenceEnabledChanged(boolean z) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onSurfaceSizeChanged(int width, int height) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onAudioAttributesChanged(CueGroup cueGroup) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onMetadata(Listener2 videoSize) {
        switch (this.kind) {
        }
    }

    @Override // unnamed.PlayerEventListener2
    public void onEvents(Player2 playerVar, PlayerEvents eventsVar) {
        // Kind 0 republishes state after every event batch, and kind 1 ignores it. Any other kind
        // closes the four repository sources in this fixed order, and an exception from one close
        // skips the ones after it.
        switch (this.kind) {
            case 1:
                return;
            case 0:
                int i = AudioPlaybackService.STABILITY;
                AudioPlaybackService audioPlaybackService = (AudioPlaybackService) this.target;
                audioPlaybackService.publishState();
                return;
            default:
                AudioRepository audioRepository = (AudioRepository) this.target;
                audioRepository.audioSources.close();
                audioRepository.videoOnlyStreams.close();
                audioRepository.subtitleTracks.close();
                audioRepository.chapters.close();
                return;
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onPlayerError(PlaybackError exception) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onDeviceMuteChanged(int reason, boolean ready) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onIsPlayingChanged(boolean z) {
        switch (this.kind) {
            // Only kind 0 reacts; the switch has no other case, so any other kind returns without
            // effect.
            case 0:
                AnalyticsLogger appLogger = DebugLog.logStore;
                AudioPlaybackService audioPlaybackService = (AudioPlaybackService) this.target;
                BasePlayer player = audioPlaybackService.player;
                // The player is needed only for the log line, yet a null player still ends the
                // call with an exception before any history is written.
                if (player != null) {
                    DebugLog.writeLine("audio.playing", "playing=" + z + " state=" + player.F());
                    PlaybackItem playbackItem = audioPlaybackService.currentItem;
                    // History is written at most once per key: currentPlaying takes the item's key
                    // before the preference and selection checks, so if those checks fail the same
                    // item is not tried again on its next play.
                    if (z && playbackItem != null && !Intrinsics.areEqual(audioPlaybackService.currentPlaying, playbackItem.key)) {
                        audioPlaybackService.currentPlaying = playbackItem.key;
                        // Recording also needs browse_history_enabled, true when unset, and
                        // PlayerConfig.disabled to be false.
                        if (((SharedPreferences) audioPlaybackService.settings.getValue()).getBoolean("browse_history_enabled", true) && !PlayerConfig.disabled) {
                            PlaybackRecoveryIdentity episodeSelection = playbackItem.selection;
                            if (episodeSelection != null) {
                                AudioPlaybackService audioPlaybackService2 = (AudioPlaybackService) this.target;
                                String str = playbackItem.title;
                                boolean z2 = playbackItem.line.live;
                                // Only selections whose kind is "module" and that report
                                // isPlayable lead to a history entry.
                                if (episodeSelection.kind.equals("module") && episodeSelection.isPlayable()) {
                                    // Runs before the match test below, so it happens even when no
                                    // entry ends up submitted.
                                    RecentHistory.record(audioPlaybackService2);
                                    // Overlong titles are stored as empty
                                    String limitedTitle = str.length() <= 4096 ? str : null;
                                    // The entry copies the selection's detail id, type, title and
                                    // link, an empty fourth field, the possibly emptied item title
                                    // and the live flag; the trailing int is passed through
                                    // unchanged.
                                    MediaEntry channelListItem = new MediaEntry(episodeSelection.detailId, episodeSelection.detailType, episodeSelection.detailTitle, "", episodeSelection.detailLink, limitedTitle == null ? "" : limitedTitle, null, null, z2, 196096);
                                    // The entry is passed on only when ContributionEngine.matches
                                    // accepts it for the selection's sourceId; it then goes to
                                    // RecentHistory.instance.submit wrapped in an ActionTask of
                                    // kind 4.
                                    if (ContributionEngine.matches(channelListItem, episodeSelection.sourceId)) {
                                        RecentHistory.instance.submit(new ActionTask(episodeSelection, channelListItem, (byte) 4)::run);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitialized("player");
                throw null;
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onPlaybackParametersChanged(PlaybackParameters filterSnapshot) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onDeviceVolumeChanged(int i) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onRepeatModeChanged(int i) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onPlayerErrorChanged(PlaybackError error) {
        switch (this.kind) {
            case 0:
                AudioPlaybackService audioPlaybackService = (AudioPlaybackService) this.target;
                // HTTP status of the first response-code error in the cause chain
                kotlin.sequences.Sequence causes = SequencesKt.generateSequence(error, new NoopSelectListener((byte) 0));
                ResponseErrorPredicate predicate = ResponseErrorPredicate.INSTANCE;
                // The sequence is walked lazily and stops at the first cause that the predicate
                // accepts; an empty chain or no match leaves errorResponse null.
                ErrorResponse errorResponse = (ErrorResponse) SequencesKt.firstOrNull(new ErrorQuery(causes, true, predicate));
                Integer num;
                // num stays null when no such cause is found, and can also be null when the found
                // response carries no status.
                if (errorResponse != null) {
                    num = errorResponse.status;
                } else {
                    num = null;
                }
                AnalyticsLogger appLogger = DebugLog.logStore;
                // Every error is logged before recovery is chosen, whichever branch follows.
                DebugLog.logError("audio.engine", "", error);
                // Only these three statuses can trigger a restore; contains(null) is false, so an
                // error without a status never does.
                List<Integer> asList = java.util.Arrays.asList(new Integer[]{401, 403, 410});
                PlaybackItem playbackItem = audioPlaybackService.currentItem;
                // The restore runs once: a 403 with restorePending false and a current item
                // holding a selection sets the flag and calls restorePlayback(true), while a
                // second 403 with the flag still set drops to the message branch, since nothing
                // here resets it.
                if (asList.contains(num) && !audioPlaybackService.restorePending && (playbackItem != null ? playbackItem.selection : null) != null) {
                    audioPlaybackService.restorePending = true;
                    audioPlaybackService.restorePlayback(true);
                    return;
                } else {
                    // Only the service's playWhenReady field is cleared, and the player itself is
                    // not called. The message prefers the HTTP status (a 404 gives the HTTP
                    // message with 404), then an error code name containing DECOD, then the
                    // network message.
                    audioPlaybackService.playWhenReady = false;
                    if (num != null) {
                        audioPlaybackService.currentTitle = "音频请求失败（HTTP " + num + (char) 65289;
                    } else if (TextUtils2.contains(error.getErrorCodeName(), "DECOD", false)) {
                        audioPlaybackService.currentTitle = "音频格式暂不支持";
                    } else {
                        audioPlaybackService.currentTitle = "音频连接失败，请检查网络后重试";
                    }
                    audioPlaybackService.publishState();
                    return;
                }
            default:
                return;
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onPlaybackSuppressionReasonChanged(int volume) {
        // Kind 0 only logs the received reason under audio.suppressed; no service state changes.
        switch (this.kind) {
            case 0:
                AnalyticsLogger appLogger = DebugLog.logStore;
                StringBuilder sb = new StringBuilder();
                sb.append("reason=");
                sb.append(volume);
                DebugLog.writeLine("audio.suppressed", sb.toString());
                return;
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onSeekForwardIncrementChanged(long j) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onPositionDiscontinuity(int i, PlaybackPosition2 positionInfo, PlaybackPosition2 positionInfo2) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onShuffleModeEnabledChanged(boolean z) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onMediaItemChanged(DefaultMetadata mediaItem2) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onMediaItemUpdated(DefaultMetadata mediaItem2) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onMaxSeekToPreviousPositionChanged(long j) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onTracksChanged(TrackInfo trackInfo) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onTimelineChanged(RendererSet timeline, int i) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onVideoSizeChanged(TrackInfo tracksInfo) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onLoadingChanged(boolean z) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onRenderedFirstFrame() {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onMuteChanged(boolean z) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onCues(List list) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onDeviceVolumeMuteChanged(int i, boolean z) {
        switch (this.kind) {
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onPlayWhenReadyChanged(int i, boolean z) {
        // Kinds other than 0 and 1 fall out of the switch and return with no effect.
        switch (this.kind) {
            // As in onPlaybackStateChanged, kind 1 forwards the change without passing on the
            // reason or the flag.
            case 1:
                ((SessionConnection) this.target).playerChanged();
                return;
            case 0:
                AudioPlaybackService audioPlaybackService = (AudioPlaybackService) this.target;
                // The flag is mirrored before the player check, so it is updated even when a null
                // player then ends the call with an exception.
                audioPlaybackService.playWhenReady = z;
                AnalyticsLogger appLogger = DebugLog.logStore;
                StringBuilder sb = new StringBuilder();
                sb.append("ready=");
                sb.append(z);
                sb.append(" reason=");
                sb.append(i);
                sb.append(" state=");
                BasePlayer player = audioPlaybackService.player;
                if (player != null) {
                    // The state is published only after the log line, which includes the player's
                    // F() value, has been written.
                    sb.append(player.F());
                    DebugLog.writeLine("audio.play_intent", sb.toString());
                    audioPlaybackService.publishState();
                    return;
                }
                Intrinsics.throwUninitialized("player");
                throw null;
        }
    }

    @Override  // unnamed.PlayerEventListener2
    public void onVolumeChanged(float f) {
        switch (this.kind) {
        }
    }
}
