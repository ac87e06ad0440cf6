/*
 * Layers the PlaybackController2 calls over the Player base: many forward to base methods, others
 * only store a value that a matching getter returns, and several report fixed empty values or a
 * buffered position equal to the current one. Removal, move and insert work on the base's sources
 * list and keep currentIndex on the same item where they can. Repeat mode, volume, skip silence,
 * playlist metadata and playback parameters are told to each PlayerEventListener2 among the
 * listeners, and other listener kinds are passed over. Failures from the engine's parts arrive
 * through send, which records the error, stops and reports it.
 */
package unnamed;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The video player's engine as the player screen, its view and the engine's own parts see it:
 * the plain stand-in Player (playlist, play-when-ready, state, speed, clock-driven position) with
 * the whole PlaybackController2 contract on top, so that PlayerView can drive it. Like Player it
 * decodes nothing: nothing loads or buffers ahead, the video size stays unknown, and there are no
 * renderers, so renderer messages are only kept. analytics is the event collector that the
 * engine's parts reach under the names s, eventCollector, dispatcher and queue.
 */
public class PlaybackEngine extends Player implements PlaybackController2 {
    /**
     * The one collector instance; the four fields below are the same object under other names, so
     * whatever is recorded through one is seen through all.
     */
    public final PlaybackEventCollector analytics = new PlaybackEventCollector();
    public final PlaybackEventCollector s = this.analytics;
    public final PlaybackEventCollector eventCollector = this.analytics;
    public final PlaybackEventCollector dispatcher = this.analytics;
    public final PlaybackEventCollector queue = this.analytics;
    /** The engine as its parts tell its listeners of an event (sendEvent). */
    public final PlaybackEngine events = this;
    /** What the streams' own tags say of the current item (title, artist, album, artwork). */
    public final MetadataBuilder metadata = new MetadataBuilder();
    public Listener2 videoSize = Listener2.NONE;
    public boolean skipSilenceEnabled;
    public int repeatMode;
    public boolean scrubbing;
    public PlaybackError playerError;
    public DefaultMetadata playlistMetadata = DefaultMetadata.EMPTY;
    public int audioStreamType = 3;
    public int videoScalingMode = 1;
    public int connectTimeoutMs;
    public int readTimeoutMs;
    public RendererSet timeline;
    public PlayerConfig2 mediaSource = PlayerConfig2.DEFAULT;
    public int cueLanguage;
    /** Renderer messages by message type, the last payload of each. */
    public final HashMap rendererMessages = new HashMap();
    /** Track types that were switched off with setTrackEnabled. */
    public final ArrayList disabledTrackTypes = new ArrayList();
    /** The track selection parameters last set; with no renderers they are only kept. */
    public FilterSnapshot trackParameters = new FilterRequest().build();

    /** The audio session id (0 while none is set); with no playback thread both sides run on the engine's looper. */
    public final BackgroundStateHandler audioSessionIdState;

    public PlaybackEngine(Looper looper) {
        super(looper);
        // The session id state starts at 0 with the same looper on both sides; its callback, given
        // the old and new id, passes the new id to each PlayerEventListener2 among the listeners.
        this.audioSessionIdState = new BackgroundStateHandler(0, looper, looper, (Function2) (oldId, newId) -> {
            for (Object listener : this.listeners) {
                if (listener instanceof PlayerEventListener2) {
                    ((PlayerEventListener2) listener).onAudioSessionIdChanged((Integer) newId);
                }
            }
            return null;
        });
    }

    // The calls the video player controller and the engine's parts make.

    /** Runs event on every listener now; eventFlag names the kind of change. */
    public final void sendEvent(int eventFlag, Callback event) {
        // Every listener in the list gets event, whatever its type, so event has to cope with any
        // listener object; eventFlag plays no part in choosing them.
        for (Object listener : this.listeners) {
            event.invoke(listener);
        }
    }

    public final void setMediaEntry(EngineMediaItem mediaItem) {
        k0(mediaItem);
    }

    public final void verifyThread() {
        checkThread();
    }

    public final void setSpeed(float speed) {
        i(speed);
    }

    public final void seekToDefaultPosition() {
        // TIME_UNSET as the position asks the base seekTo for the current item without a set
        // position, leaving the item index as it is.
        seekTo(this.currentIndex, TIME_UNSET);
    }

    /** An item with a live configuration that sets a target offset plays a live stream. */
    public final boolean isCurrentItemLive() {
        EngineMediaItem item = currentItem();
        // Counts as live only when the live configuration is a LiveSettings whose targetOffsetMs
        // is set; a LiveSettings with TIME_UNSET there, or no current item, gives false.
        return item != null && item.liveConfiguration instanceof LiveSettings && ((LiveSettings) item.liveConfiguration).targetOffsetMs != TIME_UNSET;
    }

    /** A live window keeps moving, so a live item is the only dynamic one. */
    public final boolean isCurrentItemDynamic() {
        return isCurrentItemLive();
    }

    public final boolean isCurrentItemSeekable() {
        return isSeekable();
    }

    public final void setVideoSurface(Surface surface) {
        M0(surface);
    }

    /** There are no renderers here; the payload is kept as the latest of its message type. */
    public final void sendRendererMessage(int trackType, int messageType, Object payload) {
        // After release, messages are dropped; a later message of the same type replaces the
        // earlier one, whatever its trackType.
        if (!this.released) {
            this.rendererMessages.put(messageType, payload);
        }
    }

    /** A failure from the engine's parts (a stuck player) stops playback and reaches the listeners. */
    public final void send(Event event) {
        // The event is both the source of the message and the cause, and its errorCode carries
        // over.
        PlaybackError error = new PlaybackError(event.getMessage(), event, event.errorCode);
        // Stored first, so getPlayerError already returns it while the listeners are told; only
        // reset clears it again.
        this.playerError = error;
        stop();
        for (Object listener : this.listeners) {
            // Each PlayerEventListener2 hears onPlayerErrorChanged and then onPlayerError, in that
            // order.
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onPlayerErrorChanged(error);
                ((PlayerEventListener2) listener).onPlayerError(error);
            }
        }
    }

    // PlaybackController2.

    /** Nothing is read from the network, so the engine never loads. */
    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final void prepareSurface() {
        prepare();
    }

    @Override
    public final void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public final void setAudioSource(EngineMediaItem mediaItem) {
        k0(mediaItem);
    }

    @Override
    public final EngineMediaItem getCurrentMediaItem() {
        return currentItem();
    }

    @Override
    public final void setScrubbing(boolean scrubbing) {
        this.scrubbing = scrubbing;
    }

    @Override
    public final boolean isPlayingAd() {
        return false;
    }

    @Override
    public final void seekToNext() {
        I0();
    }

    @Override
    public final int getCurrentPeriodIndex() {
        return this.currentIndex;
    }

    @Override
    public final long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public final void setRepeatMode(int repeatMode) {
        // An unchanged mode sends no event; setLooping goes through here as well.
        if (this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onRepeatModeChanged(repeatMode);
            }
        }
    }

    @Override
    public final void moveMediaItem(int currentIndex, int newIndex) {
        // The single item is the range [currentIndex, currentIndex + 1), so the moveMediaItems
        // rules hold, newIndex counted in the list after the item is taken out.
        moveMediaItems(currentIndex, currentIndex + 1, newIndex);
    }

    @Override
    public final TrackInfo getTrackSelector() {
        return TrackInfo.EMPTY;
    }

    @Override
    public final void removeMediaItem(int index) {
        // The one-item range goes through removeMediaItems, which keeps currentIndex on the right
        // item.
        removeMediaItems(index, index + 1);
    }

    @Override
    public final int getRepeatMode() {
        return this.repeatMode;
    }

    @Override
    public final void seekBackward() {
        L0();
    }

    @Override
    public final long getTotalBufferedDuration() {
        return 0L;
    }

    @Override
    public final void seekForward() {
        J0();
    }

    @Override
    public final void addListener(PlayerEventListener2 listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void setVideoTextureView(TextureView textureView) {
        this.surface = null;
    }

    @Override
    public final DefaultMetadata getAudioAttributes() {
        return DefaultMetadata.EMPTY;
    }

    @Override
    public final void clearVideoSurface() {
        this.surface = null;
    }

    @Override
    public final boolean isShuffleModeEnabled() {
        return this.shuffleModeEnabled;
    }

    @Override
    public final void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        // A null holder clears the surface; otherwise the holder's current Surface is used.
        this.surface = surfaceHolder != null ? surfaceHolder.getSurface() : null;
    }

    /** Nothing is buffered ahead of the position. */
    @Override
    public final long getBufferedPosition() {
        // Since this equals getCurrentPosition, getBufferedDuration is always 0, and both
        // buffered-position variants give the plain position.
        return getCurrentPosition();
    }

    @Override
    public final void setVolume(float volume) {
        // Listeners are told the volume field as it stands after N0, not the argument as given.
        N0(volume);
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onVolumeChanged(this.volume);
            }
        }
    }

    @Override
    public final DefaultMetadata getPlaylistMetadata() {
        return this.playlistMetadata;
    }

    @Override
    public final CueGroup getAudioComponent() {
        return CueGroup.EMPTY;
    }

    @Override
    public final void setPlaylist(List playlist) {
        // The whole list is replaced, starting from the first item at position 0.
        replaceSources(playlist, 0, 0, true);
    }

    @Override
    public final void clearVideoTextureView(TextureView textureView) {
        this.surface = null;
    }

    @Override
    public final void toggleShuffle() {
        g0(!this.shuffleModeEnabled);
    }

    @Override
    public final Listener2 getVideoSize() {
        return this.videoSize;
    }

    @Override
    public final void prepareWithSource(PlayerConfig2 config, boolean autoStart) {
        // The source is kept first, then prepare runs, and play-when-ready is set last from
        // autoStart.
        this.mediaSource = config;
        prepare();
        setPlayWhenReady(autoStart);
    }

    @Override
    public final long getContentBufferedPosition() {
        return getBufferedPosition();
    }

    @Override
    public final void setPlaylistMetadata(DefaultMetadata metadata) {
        this.playlistMetadata = metadata;
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onPlaylistMetadataChanged(metadata);
            }
        }
    }

    @Override
    public final boolean isCurrentMediaItemLive() {
        return isCurrentItemLive();
    }

    @Override
    public final float getVolume() {
        return this.volume;
    }

    @Override
    public final PlayerConfig2 getMediaSource() {
        return this.mediaSource;
    }

    @Override
    public final int getAudioSessionId() {
        // foregroundState holds a boxed Integer, 0 until a session id is set.
        return (Integer) this.audioSessionIdState.foregroundState;
    }

    @Override
    public final int getMediaItemCount() {
        return this.sources.size();
    }

    @Override
    public final void setTrackEnabled(int trackType, boolean enabled) {
        if (enabled) {
            // The cast picks ArrayList.remove(Object) rather than remove(int index), so the value
            // is removed and not the entry at that position: type 2 removes the entry 2, not the
            // third entry.
            this.disabledTrackTypes.remove((Integer) trackType);
        } else if (!this.disabledTrackTypes.contains(trackType)) {
            // Adding only when absent keeps each type in the list at most once, so a single
            // enabling call removes it fully.
            this.disabledTrackTypes.add(trackType);
        }
    }

    @Override
    public final void seekToDefault() {
        seekToDefaultPosition();
    }

    @Override
    public final PlayerConfig2 getDeviceInfo() {
        return PlayerConfig2.DEFAULT;
    }

    /** There are no decoders to flush; the position is kept. */
    @Override
    public final void flushDecoders() {
        seekTo(getCurrentPosition());
    }

    @Override
    public final void toggleMute() {
        setDeviceMuted(!this.deviceMuted);
    }

    @Override
    public final void clearListeners() {
        this.listeners.clear();
    }

    @Override
    public final void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    @Override
    public final RendererSet getTimeline() {
        return this.timeline;
    }

    @Override
    public final void setTimeoutMs(int connectTimeoutMs, int readTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }

    @Override
    public final void setTimeline(RendererSet timeline) {
        this.timeline = timeline;
    }

    @Override
    public final FilterSnapshot getTrackParameters() {
        return this.trackParameters;
    }

    @Override
    public final void setTrackParameters(FilterSnapshot parameters) {
        this.trackParameters = parameters;
    }

    @Override
    public final void setLooping(boolean loop) {
        // Looping maps to repeat mode 1 and no looping to 0, so any other mode set before is
        // replaced.
        setRepeatMode(loop ? 1 : 0);
    }

    @Override
    public final void setVideoScalingMode(int mode) {
        this.videoScalingMode = mode;
    }

    @Override
    public final void setPlaybackSpeed(float speed) {
        i(speed);
    }

    @Override
    public final void removeListener(PlayerEventListener2 listener) {
        this.listeners.remove(listener);
    }

    @Override
    public final void setMediaItems(List mediaItems, int startIndex, long startPositionMs) {
        replaceSources(mediaItems, startIndex, startPositionMs, false);
    }

    @Override
    public final int getNextMediaItemIndex() {
        // With currentIndex 2 in a list of 3, the next index would be 3, past the end, so -1 comes
        // back; hasNext reads -1 as no next item.
        return this.currentIndex + 1 < this.sources.size() ? this.currentIndex + 1 : -1;
    }

    @Override
    public final PlaybackError getPlayerError() {
        return this.playerError;
    }

    @Override
    public final void addMediaItem(EngineMediaItem mediaItem) {
        // Appending lands after every existing item, so currentIndex needs no shift.
        this.sources.add(mediaItem);
    }

    @Override
    public final int getPreviousMediaItemIndex() {
        // The first item, index 0, has no previous one and gives -1.
        return this.currentIndex > 0 ? this.currentIndex - 1 : -1;
    }

    @Override
    public final void clearVideoSurfaceView(SurfaceView surfaceView) {
        // Only the view whose surface is the one in use clears it; a different or null view leaves
        // it set.
        if (surfaceView != null && this.surface == surfaceView.getHolder().getSurface()) {
            this.surface = null;
        }
    }

    @Override
    public final void setSkipSilence(boolean skipSilence) {
        if (this.skipSilenceEnabled == skipSilence) {
            return;
        }
        this.skipSilenceEnabled = skipSilence;
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onSkipSilenceEnabledChanged(skipSilence);
            }
        }
    }

    @Override
    public final void setVideoSurfaceView(SurfaceView surfaceView) {
        this.surface = surfaceView != null ? surfaceView.getHolder().getSurface() : null;
    }

    @Override
    public final boolean hasNext() {
        return getNextMediaItemIndex() != -1;
    }

    @Override
    public final void removeMediaItems(int fromIndex, int toIndex) {
        // toIndex past the end is cut to the list size, and an empty or negative range changes
        // nothing.
        int to = Math.min(toIndex, this.sources.size());
        if (fromIndex < 0 || fromIndex >= to) {
            return;
        }
        // Whether the current item lies inside the range must be known before the clear, since the
        // indices shift afterwards.
        boolean currentRemoved = this.currentIndex >= fromIndex && this.currentIndex < to;
        this.sources.subList(fromIndex, to).clear();
        // Items after the block move down by its length: with 5 items, currentIndex 3 and the
        // range [1, 3), currentIndex becomes 1 on the same item.
        if (this.currentIndex >= to) {
            this.currentIndex -= to - fromIndex;
        } else if (currentRemoved) {
            // The item after the removed block plays, from its start.
            this.currentIndex = Math.min(fromIndex, Math.max(0, this.sources.size() - 1));
            // When nothing follows the block, the new last item plays: currentIndex 4 of 5 with
            // the range [3, 5) gives min(3, 2), index 2.
            seekTo(this.currentIndex, 0);
        }
        // Removing every item hands over to clearMediaItems, so an emptied list ends as that call
        // leaves it.
        if (this.sources.isEmpty()) {
            clearMediaItems();
        }
    }

    @Override
    public final void seekToMediaItem(int mediaItemIndex) {
        seekTo(mediaItemIndex, TIME_UNSET);
    }

    @Override
    public final void moveMediaItems(int fromIndex, int toIndex, int newIndex) {
        int to = Math.min(toIndex, this.sources.size());
        // An empty range, a start below 0 or a negative newIndex changes nothing; toIndex is cut
        // to the list size.
        if (fromIndex < 0 || fromIndex >= to || newIndex < 0) {
            return;
        }
        // The current item is kept as an object so it can be found after the move; when
        // currentIndex is past the end, none is kept and currentIndex stays.
        Object current = this.currentIndex < this.sources.size() ? this.sources.get(this.currentIndex) : null;
        List moved = new ArrayList(this.sources.subList(fromIndex, to));
        this.sources.subList(fromIndex, to).clear();
        // newIndex counts in the list with the block taken out and is cut to its end: [A, B, C, D]
        // with [0, 2) moved to 2 gives [C, D, A, B], and a current A ends at index 2.
        this.sources.addAll(Math.min(newIndex, this.sources.size()), moved);
        if (current != null) {
            // indexOf finds the first equal item, so when the current item appears twice,
            // currentIndex goes to the first copy.
            this.currentIndex = this.sources.indexOf(current);
        }
    }

    @Override
    public final long getCurrentBufferedPosition() {
        return getBufferedPosition();
    }

    @Override
    public final boolean hasPrevious() {
        return getPreviousMediaItemIndex() != -1;
    }

    @Override
    public final long getBufferedDuration() {
        return getBufferedPosition() - getCurrentPosition();
    }

    @Override
    public final int getCurrentMediaItemIndex() {
        return this.currentIndex;
    }

    @Override
    public final long getTotalDuration() {
        return getDuration();
    }

    @Override
    public final void replaceMediaItems(int fromIndex, int toIndex, List replacements) {
        int to = Math.min(toIndex, this.sources.size());
        // Unlike remove and move, fromIndex equal to the cut toIndex is allowed, which inserts
        // without removing anything.
        if (fromIndex < 0 || fromIndex > to) {
            return;
        }
        this.sources.subList(fromIndex, to).clear();
        this.sources.addAll(fromIndex, replacements);
        // currentIndex does not shift for items replaced before it; it is only pulled back onto
        // the last item when the list got too short, or to 0 when the list is empty.
        if (this.currentIndex >= this.sources.size()) {
            this.currentIndex = Math.max(0, this.sources.size() - 1);
        }
    }

    @Override
    public final long getCurrentPositionMs() {
        return getCurrentPosition();
    }

    @Override
    public final void addMediaItems(List mediaItems) {
        this.sources.addAll(mediaItems);
    }

    @Override
    public final void seekToMediaItemAt(int mediaItemIndex, long positionMs) {
        seekTo(mediaItemIndex, positionMs);
    }

    @Override
    public final int getAudioStreamType() {
        return this.audioStreamType;
    }

    @Override
    public final void stopPlaybackSession() {
        stop();
    }

    @Override
    public final void setPlaybackParameters(PlaybackParameters parameters) {
        // The position reached so far is fixed as the new starting point, stamped with the current
        // elapsedRealtime, before the parameters are replaced.
        this.positionMs = getCurrentPosition();
        this.positionUpdatedAt = android.os.SystemClock.elapsedRealtime();
        this.playbackParameters = parameters;
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onPlaybackParametersChanged(parameters);
            }
        }
    }

    @Override
    public final void insertMediaItems(int index, List mediaItems) {
        // index is clamped into [0, size]: with 3 items, 7 appends and -2 inserts at the front.
        this.sources.addAll(Math.min(Math.max(0, index), this.sources.size()), mediaItems);
        // Inserting at or before the current item pushes it back by the count, so currentIndex 2
        // with 3 items inserted at 1 becomes 5; into a list that was empty, currentIndex stays.
        if (index <= this.currentIndex && this.sources.size() > mediaItems.size()) {
            this.currentIndex += mediaItems.size();
        }
    }

    @Override
    public final RendererSet getTextRenderer() {
        return RendererSet.EMPTY;
    }

    @Override
    public final CueGroup getListenerSet() {
        return CueGroup.EMPTY;
    }

    @Override
    public final boolean isReadyToPlay() {
        return isReady();
    }

    @Override
    public final void reset() {
        // stop runs before the list is cleared, and the stored error is dropped last.
        stop();
        clearMediaItems();
        this.playerError = null;
    }

    @Override
    public final void setMediaItemAt(int index, EngineMediaItem mediaItem) {
        // An index outside the list is ignored rather than thrown on.
        if (index >= 0 && index < this.sources.size()) {
            this.sources.set(index, mediaItem);
        }
    }

    @Override
    public final void setMediaItemWithPosition(EngineMediaItem mediaItem, long positionMs) {
        // The single item becomes the whole playlist, starting at positionMs.
        replaceSources(Collections.singletonList(mediaItem), 0, positionMs, false);
    }

    @Override
    public final Looper getApplicationLooper() {
        return this.looper;
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public final void setCueLanguage(int cueLanguage) {
        this.cueLanguage = cueLanguage;
    }
}
