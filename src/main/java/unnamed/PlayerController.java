package unnamed;

import android.media.MediaPlayer;

/**
 * A player that the main screen holds for playback outside the player screens: session is the
 * MediaPlayer that plays. ActionRunnable4 starts and stops it on the main thread; pause() holds
 * it at its position when the screen asks playback to pause.
 */
public final class PlayerController {
    public final MediaPlayer session;

    public PlayerController(MediaPlayer session) {
        this.session = session;
    }

    public final void pause() {
        // MediaPlayer.pause throws in the idle and stopped states, so only a playing session pauses.
        if (this.session.isPlaying()) {
            this.session.pause();
        }
    }
}
