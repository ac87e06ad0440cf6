package unnamed;

import android.os.Looper;
import android.view.Surface;

/**
 * The engine of a PlayerSession, on the stand-in Player (no decoder here): built with its
 * play-when-ready, given the session's surface, and prepared when the session's coroutine runs it
 * (SuspendTask kind 11).
 */
public final class PlayerEngine extends Player {
    public PlayerEngine(boolean playWhenReady) {
        super(Looper.getMainLooper());
        setPlayWhenReady(playWhenReady);
    }

    public final void setSurface(Surface surface) {
        M0(surface);
    }

    public final void execute() {
        prepare();
    }
}
