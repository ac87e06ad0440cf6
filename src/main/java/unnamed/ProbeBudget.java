package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The bytes that media-type probes of one batch have read so far; the probes stop at 8 MiB in all.
 * A probe checks and adds under the budget's lock.
 */
public final class ProbeBudget {
    public final AtomicLong bytesUsed = new AtomicLong();
}
