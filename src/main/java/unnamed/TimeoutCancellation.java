package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Cancels a coroutine whose time ran out; coroutine is the one that timed out.
 */
public final class TimeoutCancellation extends CancellationException {
    public final Object coroutine;

    public TimeoutCancellation(String message, Object coroutine) {
        super(message);
        this.coroutine = coroutine;
    }
}
