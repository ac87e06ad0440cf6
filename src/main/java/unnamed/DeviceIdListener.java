package unnamed;

import java.util.function.IntConsumer;

/**
 * Told when the app's context moves to another (virtual) device: the player's audio output is
 * moved along with it (renderer message 19 to the audio renderers, track type 1), unless the
 * player has been released.
 */
public final class DeviceIdListener implements IntConsumer {
    public final ConfigStore store;

    public DeviceIdListener(ConfigStore store) {
        this.store = store;
    }

    @Override
    public final void accept(int deviceId) {
        PlaybackEngine player = (PlaybackEngine) this.store.tertiary;
        if (player.released) {
            return;
        }
        player.sendRendererMessage(1, 19, deviceId);
    }
}
