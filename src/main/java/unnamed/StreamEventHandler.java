package unnamed;

import android.media.AudioTrack;

/**
 * Stream events of an offloaded AudioTrack (API 29): a data request and a tear-down both mean
 * the track's buffer is running low.
 */
public final class StreamEventHandler extends AudioTrack.StreamEventCallback {
    public final ConfigStore store;

    public StreamEventHandler(ConfigStore store) {
        this.store = store;
    }

    @Override
    public final void onDataRequest(AudioTrack track, int sizeInFrames) {
        ((AudioTrackHolder) this.store.tertiary).onOffloadBufferEmptying(track);
    }

    @Override
    public final void onTearDown(AudioTrack track) {
        ((AudioTrackHolder) this.store.tertiary).onOffloadBufferEmptying(track);
    }
}
