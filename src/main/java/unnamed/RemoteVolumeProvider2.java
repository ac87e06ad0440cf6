/*
 * Lets the system's remote volume controls drive the session's player. Each callback wraps the
 * player and its value in a VolumeCommandRunnable and hands it to EngineUtil.V with the session
 * handler.
 */
package unnamed;

import android.media.VolumeProvider;

public final class RemoteVolumeProvider2 extends VolumeProvider {
  public final SessionConnection session;

  public RemoteVolumeProvider2(SessionConnection session, int volumeControl, int maxVolume, int currentVolume) {
    super(volumeControl, maxVolume, currentVolume);
    this.session = session;
  }

  @Override
  public final void onAdjustVolume(final int direction) {
    SessionConnection session = this.session;
    // Differs from onSetVolumeTo only in the trailing byte, which is 1 here and 0 there.
    EngineUtil.V(session.handler, new VolumeCommandRunnable((Player) session.player, direction, (byte) 1));
  }

  @Override
  public final void onSetVolumeTo(final int volume) {
    SessionConnection session = this.session;
    EngineUtil.V(session.handler, new VolumeCommandRunnable((Player) session.player, volume, (byte) 0));
  }
}
