/*
 * Acts as its own LongMath by forwarding each arithmetic call, the emptiness check and the
 * duration lookup to the SegmentIndexBase it was built with, which it also passes to the
 * MediaSource3 constructor. divide is the one method that combines several of those calls.
 */
package unnamed;

import java.util.ArrayList;

public final class RecurrenceTimeline extends MediaSource3 implements LongMath {
    public final SegmentIndexBase rules;

    public long times(long left, long right) {
        return this.rules.times(left, right);
    }

    public long current() {
        return this.rules.startNumber;
    }

    public long minus(long left, long right) {
        return this.rules.minus(left, right);
    }

    /**
     * Returning this means callers asking for the math reach the same rules object through the
     * forwarding methods.
     */
    public LongMath getLongMath() {
        return this;
    }

    public boolean isEmpty() {
        return this.rules.isEmpty();
    }

    public long plus(long left, long right) {
        return this.rules.plus(left, right);
    }

    public long negate(long value) {
        return this.rules.negate(value);
    }

    public RecurrenceTimeline(TrackFormat format, ImmutableList immutableList, SegmentIndexBase ruleSet, ArrayList arrayList) {
        super(format, immutableList, ruleSet, arrayList);
        this.rules = ruleSet;
    }

    public long scale(long longValue) {
        return this.rules.scale(longValue);
    }

    public ByteRange toDuration(long longValue) {
        return this.rules.toDuration(this, longValue);
    }

    public long remainder(long dividend, long divisor) {
        return this.rules.remainder(dividend, divisor);
    }

    /**
     * When explicit entries exist, this returns Long.MIN_VALUE + 1 and computes nothing. Otherwise
     * it combines times, remainder, negate and minus on rules, then subtracts rules.periodStartUs.
     */
    public long divide(long dividend, long divisor) {
        SegmentIndexBase rules = this.rules;
        if (rules.timelines != null) {
            return -9223372036854775807L;
        }
        // times must run first because last adds remainder to its result, and negate and minus
        // both take last.
        long first = rules.times(dividend, divisor);
        long last = rules.remainder(dividend, divisor) + first;
        long negated = rules.negate(last);
        return rules.minus(last, dividend) + negated - rules.periodStartUs;
    }
}
