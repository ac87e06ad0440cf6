package unnamed;

import kotlin.Unit;

/**
 * The player's rewind and fast-forward buttons: a click hands the signed step in milliseconds
 * (negative to rewind) to the seek callback.
 */
public final class SeekAction implements Task {
    public final Callback2 onSeek;
    public final boolean forward;
    public final int seconds;

    public SeekAction(Callback2 onSeek, boolean forward, int seconds) {
        this.onSeek = onSeek;
        this.forward = forward;
        this.seconds = seconds;
    }

    @Override
    public final Object run() {
        long stepMs = this.seconds * 1000L;
        this.onSeek.invoke(Long.valueOf(this.forward ? stepMs : -stepMs));
        return Unit.INSTANCE;
    }
}
