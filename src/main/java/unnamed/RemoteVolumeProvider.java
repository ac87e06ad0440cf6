/*
 * Volume provider for a remote session. It turns system volume requests into command runnables for
 * the session's player and runs them through the session handler.
 */
package unnamed;

import android.media.VolumeProvider;
import android.os.Handler;

public final class RemoteVolumeProvider extends VolumeProvider {
    public final SessionConnection host;

    public RemoteVolumeProvider(SessionConnection host, int controlType, int maxVolume, int currentVolume, String id) {
        super(controlType, maxVolume, currentVolume, id);
        this.host = host;
    }

    @Override
    public final void onAdjustVolume(int delta) {
        Handler handler = host.handler;
        Player player = (Player) host.player;
        // Byte 1 marks this relative adjustment by delta; onSetVolumeTo uses 0 for an absolute
        // level.
        Util.runOnHandler(handler, new VolumeCommandRunnable(player, delta, (byte) 1));
    }

    @Override
    public final void onSetVolumeTo(int volume) {
        Handler handler = host.handler;
        Player player = (Player) host.player;
        Util.runOnHandler(handler, new VolumeCommandRunnable(player, volume, (byte) 0));
    }
}
