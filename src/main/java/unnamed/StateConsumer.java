package unnamed;

/**
 * kind picks which listener callback receives which PlayerState field. Kind 0 reports loading
 * through both loading callbacks. Any kind above 8 sends tracks info, so videoHolder.value must be
 * a TracksInfo.
 */
public final class StateConsumer implements Callback { public final byte kind; public final PlayerState state; public StateConsumer(PlayerState playerState, byte kind) { this.kind = kind; this.state = playerState; }  @Override public final void invoke(Object obj) { byte kind = this.kind; PlayerState playerState = this.state; PlayerEventListener2 listener = (PlayerEventListener2) obj; switch (kind) { case 0: listener.onLoadingChanged(playerState.loading); listener.onIsLoadingChanged(playerState.loading); return; case 1: boolean flag = playerState.flag; listener.onStateChanged(playerState.intValue, flag); return; case 2: listener.onValueChanged(playerState.intValue); return; case 3: boolean indexFlag = playerState.flag; listener.onDeviceIndexChanged(playerState.deviceIndex, indexFlag); return; case 4: listener.onDeviceVolumeChanged(playerState.deviceVolume); return; case 5: listener.onIsPlayingChanged(playerState.isPlaying()); return; case 6: listener.onCuesChanged(playerState.cues); return; case 7: listener.onErrorChanged(playerState.error); return; case 8: listener.onError(playerState.error); return; default: listener.onTracksInfoChanged((TracksInfo) playerState.videoHolder.value); return; } } }
