package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The playback engine under its short names, beside the session commands of ControllablePlayer: F playback
 * state (1 idle, 2 buffering, 3 ready, 4 ended), q0 suppression reason, O period index,
 * Y ad group index and j0 ad index (-1 outside ads), b content position, R0 ad position,
 * s buffered position (ms), i speed, N0 volume, E0/u0 track selection parameters, k0 media
 * item, k1 release; m holds the listeners.
 */
public abstract class BasePlayer implements ControllablePlayer {
    public final Listeners m = new Listeners();

    public abstract int F();

    public abstract int q0();

    public abstract int O();

    public abstract int Y();

    public abstract int j0();

    public abstract long b();

    public abstract long R0();

    public abstract long s();

    public abstract void i(float speed);

    public abstract void N0(float volume);

    public abstract Object E0();

    public abstract void u0(Object parameters);

    public abstract void k0(EngineMediaItem mediaItem);

    public abstract void k1();

    /** Listener set; a adds one, and adding the same listener twice keeps one. */
    public static final class Listeners extends CopyOnWriteArraySet {
        public final void a(Object listener) {
            add(listener);
        }
    }
}
