package unnamed;

import android.view.Surface;

/**
 * The player as media session commands drive it, under the engine's short names: W play,
 * e pause, c prepare, u stop, B seek to the default position, L0 seek back, J0 seek forward,
 * Q0 previous, I0 next, z play-when-ready, m set play-when-ready, g0 shuffle, D device mute,
 * M0 video surface, v0 timeline, w available commands.
 */
public interface ControllablePlayer {
    void W();

    void c();

    void B();

    void e();

    void L0();

    void Q0();

    void J0();

    void I0();

    void u();

    void seekTo(int mediaItemIndex, long positionMs);

    boolean z();

    void m(boolean playWhenReady);

    void g0(boolean shuffleModeEnabled);

    void D(boolean muted);

    void M0(Surface surface);

    Timeline v0();

    Commands2 w();

    /** A set of player command codes; a tells whether one is in it. */
    final class Commands2 {
        public final java.util.Set codes;

        public Commands2(java.util.Set codes) {
            this.codes = codes;
        }

        public final boolean a(int command) {
            return this.codes.contains(command);
        }
    }
}
