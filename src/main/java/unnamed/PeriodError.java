package unnamed;

import java.io.IOException;

/**
 * A clip that cannot be made of its media: reason 0 is an invalid period count, 1 a clip that
 * does not start at a keyframe, 2 a start after the end.
 */
public final class PeriodError extends IOException {
    public final int reason;

    public PeriodError(int reason) {
        super("Illegal clipping: " + (reason == 0 ? "invalid period count" : reason == 1 ? "not seekable to start" : reason == 2 ? "start exceeds end" : "unknown"));
        this.reason = reason;
    }
}
