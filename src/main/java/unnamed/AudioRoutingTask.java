package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

/**
 * Handles an audio routing change off the callback thread (kind 3): while the owner still has its
 * routing listener registered, the device that the audio now plays through is written to the
 * diagnostics log.
 */
public final class AudioRoutingTask implements Runnable {
    public final AppDependencies owner;
    public final AudioRouting router;
    public final byte kind;

    public AudioRoutingTask(AppDependencies owner, AudioRouting router, byte kind) {
        this.owner = owner;
        this.router = router;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.owner.m == null) {
            return;
        }
        AudioDeviceInfo device = this.router.getRoutedDevice();
        DebugLog.writeLine("audio.route", device == null ? "device=none" : "device=" + device.getType() + " id=" + device.getId());
    }
}
