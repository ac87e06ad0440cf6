/*
 * Listener for player events, with one method per kind of change: playback state, media item
 * transitions, tracks, cues, errors, volume, device state and more. onEvents receives the player
 * together with the collected events.
 */
package unnamed;

import java.util.List;

/**
 * Every method except onAvailableCommandsChanged is abstract, so each implementer must supply all
 * of the others, even as empty bodies.
 */
public interface PlayerEventListener2 {
   void onMediaItemTransition(int reason, EngineMediaItem mediaItem);

   void onPlaybackStateChanged(int state);

   void onPlaybackParametersChanged(PlaybackParameters parameters);

   void onPlaylistMetadataChanged(DefaultMetadata metadata);

   void onMetadata(Listener2 metadata);

   void onCuesChanged(CueGroup cues);

   void onRepeatModeChanged(int repeatMode);

   void onSeekBackIncrementChanged(long incrementMs);

   void onIsPlayingChanged(boolean playing);

   void onSurfaceSizeChanged(int width, int height);

   void onDeviceInfoChanged(PlayerConfig2 deviceInfo);

   void onTracksChanged(TrackInfo tracks);

   void onEvents(Player2 player, PlayerEvents events);

   void onPlayerError(PlaybackError error);

   void onPlayWhenReadyChanged(int reason, boolean playWhenReady);

   void onLoadingChanged(boolean loading);

   void onVideoSizeChanged(TrackInfo videoSize);

   void onPlaybackSuppressionReasonChanged(int reason);

   void onAudioSessionIdChanged(int audioSessionId);

   void onPlayerErrorChanged(PlaybackError error);

   void onDeviceVolumeChanged(int volume);

   void onSeekForwardIncrementChanged(long incrementMs);

   /**
    * Receives the reason together with both the old and the new position.
    */
   void onPositionDiscontinuity(int reason, PlaybackPosition2 oldPosition, PlaybackPosition2 newPosition);

   void onMuteChanged(boolean muted);

   void onMediaItemChanged(DefaultMetadata metadata);

   void onMediaItemUpdated(DefaultMetadata metadata);

   void onMaxSeekToPreviousPositionChanged(long positionMs);

   void onAudioAttributesChanged(CueGroup attributes);

   void onTimelineChanged(RendererSet timeline, int reason);

   void onMediaMetadataChanged(DecodeResult metadata);

   void onShuffleModeEnabledChanged(boolean enabled);

   void onRenderedFirstFrame();

   void onSkipSilenceEnabledChanged(boolean enabled);

   void onCues(List cues);

   /**
    * Both device callbacks take the volume together with the mute flag.
    */
   void onDeviceMuteChanged(int volume, boolean muted);

   void onDeviceVolumeMuteChanged(int volume, boolean muted);

   void onVolumeChanged(float volume);

   /** The commands that can be sent now changed (event 13); only listeners that offer commands care. */
   default void onAvailableCommandsChanged(Commands commands) {
   }
}
