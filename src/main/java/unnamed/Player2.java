/*
 * Contract for a media player that an implementation exposes to the app. It covers preparing and
 * releasing, pausing, stopping and seeking, and building and editing a playlist of
 * EngineMediaItem. It also covers attaching video surfaces, managing listeners, tracks, audio and
 * playback parameters, and querying positions, durations and state.
 */
package unnamed;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.List;

public interface Player2 {
   boolean isLoading();

   /**
    * Surface setup has its own call, separate from prepare and prepareWithSource.
    */
   void prepareSurface();

   void pause();

   void setAudioSource(EngineMediaItem mediaItem);

   EngineMediaItem getCurrentMediaItem();

   void stop();

   void setScrubbing(boolean scrubbing);

   boolean isPlayingAd();

   void seekToNext();

   PlaybackParameters getPlaybackParameters();

   int getCurrentPeriodIndex();

   long getContentPosition();

   /**
    * Read back through getRepeatMode.
    */
   void setRepeatMode(int repeatMode);

   /**
    * Playlist edits take indexes into the playlist, as do removeMediaItem, removeMediaItems,
    * insertMediaItems, replaceMediaItems and setMediaItemAt.
    */
   void moveMediaItem(int currentIndex, int newIndex);

   TrackInfo getTrackSelector();

   void removeMediaItem(int index);

   int getRepeatMode();

   void seekBackward();

   long getTotalBufferedDuration();

   void seekForward();

   /**
    * Listeners added here are removed one at a time with removeListener or all at once with
    * clearListeners.
    */
   void addListener(PlayerEventListener2 listener);

   /**
    * clearVideoTextureView takes the same TextureView, and clearVideoSurfaceView likewise pairs
    * with setVideoSurfaceView.
    */
   void setVideoTextureView(TextureView textureView);

   DefaultMetadata getAudioAttributes();

   void clearVideoSurface();

   boolean isShuffleModeEnabled();

   void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

   long getBufferedPosition();

   void setVolume(float volume);

   int getPlaybackState();

   DefaultMetadata getPlaylistMetadata();

   CueGroup getAudioComponent();

   void setPlaylist(List playlist);

   void clearVideoTextureView(TextureView textureView);

   void toggleShuffle();

   Listener2 getVideoSize();

   long getCurrentPosition();

   /**
    * The same PlayerConfig2 type is returned by getMediaSource. autoStart is passed together with
    * the config.
    */
   void prepareWithSource(PlayerConfig2 config, boolean autoStart);

   long getContentBufferedPosition();

   void setPlaylistMetadata(DefaultMetadata metadata);

   boolean isCurrentMediaItemLive();

   void prepare();

   float getVolume();

   void release();

   PlayerConfig2 getMediaSource();

   int getAudioSessionId();

   int getMediaItemCount();

   boolean isPlaying();

   /**
    * Commands are identified by int codes, the same kind of number the getTrackParameters comment
    * refers to.
    */
   boolean isCommandAvailable(int command);

   /** The track selection parameters (command 29 changes them). */
   FilterSnapshot getTrackParameters();

   void setTrackParameters(FilterSnapshot parameters);

   long getCurrentLiveOffset();

   void setTrackEnabled(int trackType, boolean enabled);

   void seekToDefault();

   PlayerConfig2 getDeviceInfo();

   void flushDecoders();

   void toggleMute();

   void clearListeners();

   void setAudioStreamType(int streamType);

   RendererSet getTimeline();

   /**
    * Both timeouts are in milliseconds, connect first and read second.
    */
   void setTimeoutMs(int connectTimeoutMs, int readTimeoutMs);

   void setTimeline(RendererSet timeline);

   void setLooping(boolean loop);

   long getDuration();

   void seekTo(long positionMs);

   void setVideoScalingMode(int mode);

   void setPlaybackSpeed(float speed);

   void removeListener(PlayerEventListener2 listener);

   /**
    * Replaces the playlist and starts at startIndex, at startPositionMs milliseconds into that
    * item.
    */
   void setMediaItems(List mediaItems, int startIndex, long startPositionMs);

   int getNextMediaItemIndex();

   PlaybackError getPlayerError();

   void addMediaItem(EngineMediaItem mediaItem);

   int getPreviousMediaItemIndex();

   void clearVideoSurfaceView(SurfaceView surfaceView);

   void setSkipSilence(boolean skipSilence);

   void setVideoSurfaceView(SurfaceView surfaceView);

   boolean hasNext();

   void removeMediaItems(int fromIndex, int toIndex);

   void seekToMediaItem(int mediaItemIndex);

   void moveMediaItems(int fromIndex, int toIndex, int newIndex);

   long getCurrentBufferedPosition();

   boolean hasPrevious();

   long getBufferedDuration();

   int getCurrentMediaItemIndex();

   long getTotalDuration();

   void replaceMediaItems(int fromIndex, int toIndex, List replacements);

   long getCurrentPositionMs();

   void addMediaItems(List mediaItems);

   /**
    * Like seekToMediaItem, but with a start position in milliseconds.
    */
   void seekToMediaItemAt(int mediaItemIndex, long positionMs);

   int getAudioStreamType();

   void stopPlaybackSession();

   void setPlaybackParameters(PlaybackParameters parameters);

   void insertMediaItems(int index, List mediaItems);

   RendererSet getTextRenderer();

   CueGroup getListenerSet();

   boolean isReadyToPlay();

   void reset();

   void setMediaItemAt(int index, EngineMediaItem mediaItem);

   void setMediaItemWithPosition(EngineMediaItem mediaItem, long positionMs);

   Looper getApplicationLooper();

   boolean isFullScreen();

   void setCueLanguage(int cueLanguage);

}
