package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A run that did not finish within its own time limit (RegexUtil.runWithTimeout). It is a
 * cancellation, like the timeout that caused it, but callers tell it apart from the cancellation of
 * their caller.
 */
public final class ProcessingTimeoutException extends CancellationException {
    public ProcessingTimeoutException(String message) {
        super(message);
    }
}
