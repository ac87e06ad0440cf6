package unnamed;

import java.util.List;

/**
 * The segment layout of a representation with several segments, numbered from startNumber.
 * Segments either follow an explicit timeline (timelines, in timescale units) or all last
 * duration timescale units. periodStartUs holds how much earlier than announced segments become
 * available, availableStartUs the depth of the live time-shift buffer and availableEndUs the
 * period's start in wall-clock microseconds (-9223372036854775807L where unknown).
 *
 * The operations that RecurrenceTimeline forwards keep its names: times is the first available
 * segment, remainder the available segment count, negate a segment's start time, minus its
 * duration, plus the segment at a time, scale the segment count and toDuration a segment's range.
 */
public abstract class SegmentIndexBase extends RangedSource {
    public final ByteRange initRange;
    public final long timescale;
    public final long presentationTimeOffset;
    public final long startNumber;
    public final long duration;
    public final List timelines;
    public final long periodStartUs;
    public final long availableStartUs;
    public final long availableEndUs;

    public SegmentIndexBase(ByteRange initialization, long timescale, long presentationTimeOffset, long startNumber, long duration, List segmentTimeline, long periodStartUs, long availableStartUs, long availableEndUs) {
        super(initialization, timescale, presentationTimeOffset);
        this.initRange = initialization;
        this.timescale = timescale;
        this.presentationTimeOffset = presentationTimeOffset;
        this.startNumber = startNumber;
        this.duration = duration;
        this.timelines = segmentTimeline;
        this.periodStartUs = periodStartUs;
        this.availableStartUs = availableStartUs;
        this.availableEndUs = availableEndUs;
    }

    /** The segment count for a period of periodDurationUs, or -1 when it is unbounded. */
    public abstract long getSegmentCount(long periodDurationUs);

    public abstract ByteRange getSegmentUrl(RecurrenceTimeline representation, long segmentNumber);

    public ByteRange getInitialization(MediaSource3 representation) {
        return this.initRange;
    }

    @Override
    public ByteRange getSource(MediaSource3 representation) {
        return getInitialization(representation);
    }

    public boolean isEmpty() {
        return this.timelines != null;
    }

    public long scale(long periodDurationUs) {
        return getSegmentCount(periodDurationUs);
    }

    public ByteRange toDuration(RecurrenceTimeline representation, long segmentNumber) {
        return getSegmentUrl(representation, segmentNumber);
    }

    /** The start of segmentNumber in microseconds from the period start. */
    public long negate(long segmentNumber) {
        long unscaled = this.timelines != null
                ? ((TimelineEntry) this.timelines.get((int) (segmentNumber - this.startNumber))).startTime - this.presentationTimeOffset
                : (segmentNumber - this.startNumber) * this.duration;
        return EngineUtil.Z(unscaled, 1000000L, this.timescale, java.math.RoundingMode.DOWN);
    }

    /** The duration of segmentNumber in microseconds; the last of a bounded list ends with the period. */
    public long minus(long segmentNumber, long periodDurationUs) {
        if (this.timelines != null) {
            long entryDuration = ((TimelineEntry) this.timelines.get((int) (segmentNumber - this.startNumber))).duration;
            return entryDuration * 1000000L / this.timescale;
        }
        long segmentCount = getSegmentCount(periodDurationUs);
        if (segmentCount != -1L && segmentNumber == this.startNumber + segmentCount - 1) {
            return periodDurationUs - negate(segmentNumber);
        }
        return this.duration * 1000000L / this.timescale;
    }

    /** The segment that holds timeUs, kept within the segments that exist. */
    public long plus(long timeUs, long periodDurationUs) {
        long first = this.startNumber;
        long segmentCount = getSegmentCount(periodDurationUs);
        if (segmentCount == 0L) {
            return first;
        }
        if (this.timelines == null) {
            long segmentNumber = this.startNumber + timeUs / (this.duration * 1000000L / this.timescale);
            if (segmentNumber < first) {
                return first;
            }
            return segmentCount == -1L ? segmentNumber : Math.min(segmentNumber, first + segmentCount - 1);
        }
        long low = first;
        long high = first + segmentCount - 1;
        while (low <= high) {
            long mid = low + (high - low) / 2;
            long midTimeUs = negate(mid);
            if (midTimeUs < timeUs) {
                low = mid + 1;
            } else if (midTimeUs > timeUs) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return low == first ? low : high;
    }

    /** The first segment still in the time-shift buffer at nowUnixTimeUs. */
    public long times(long periodDurationUs, long nowUnixTimeUs) {
        long segmentCount = getSegmentCount(periodDurationUs);
        if (segmentCount != -1L || this.availableStartUs == -9223372036854775807L) {
            return this.startNumber;
        }
        long liveEdgeTimeInPeriodUs = nowUnixTimeUs - this.availableEndUs;
        long bufferStartSegment = plus(liveEdgeTimeInPeriodUs - this.availableStartUs, periodDurationUs);
        return Math.max(this.startNumber, bufferStartSegment);
    }

    /** How many segments are available at nowUnixTimeUs. */
    public long remainder(long periodDurationUs, long nowUnixTimeUs) {
        long segmentCount = getSegmentCount(periodDurationUs);
        if (segmentCount != -1L) {
            return segmentCount;
        }
        long availableLiveEdgeUs = nowUnixTimeUs - this.availableEndUs + this.periodStartUs;
        long firstIncomplete = plus(availableLiveEdgeUs, periodDurationUs);
        return firstIncomplete - times(periodDurationUs, nowUnixTimeUs);
    }
}
