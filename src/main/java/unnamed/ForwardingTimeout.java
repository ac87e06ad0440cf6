package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * A timeout that hands every call to another one, e; a body source swaps e for Timeout.NONE once
 * it is done, so the connection's own timeout is no longer touched.
 */
public final class ForwardingTimeout extends Timeout {
    public Timeout e;

    public ForwardingTimeout(Timeout delegate) {
        this.e = delegate;
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        return this.e.timeout(timeout, unit);
    }

    @Override
    public long timeoutNanos() {
        return this.e.timeoutNanos();
    }

    @Override
    public boolean hasDeadline() {
        return this.e.hasDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return this.e.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this.e.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public Timeout clearTimeout() {
        return this.e.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return this.e.clearDeadline();
    }

    @Override
    public void throwIfReached() throws java.io.InterruptedIOException {
        this.e.throwIfReached();
    }
}
