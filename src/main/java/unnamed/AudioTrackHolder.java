package unnamed;

import android.media.AudioTrack;

/**
 * The AudioTrack an audio output plays through, with what the output does when an offloaded
 * track asks for more data: bufferEmptying runs while playing, so the player feeds it sooner.
 */
public final class AudioTrackHolder {
    public AudioTrack audioTrack;
    public boolean playing;
    public Runnable bufferEmptying;

    public AudioTrackHolder(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    public final void onOffloadBufferEmptying(AudioTrack track) {
        // Events of a track that has been replaced meanwhile are stale.
        if (track == this.audioTrack && this.playing && this.bufferEmptying != null) {
            this.bufferEmptying.run();
        }
    }
}
