/*
 * Holds one of two payloads chosen by kind: raw CENC data with a sample list and key (kind 0), or
 * a segment index bound to a media source (kind 1). For kind 1, the getters turn a segment number
 * into times by subtracting offset and passing the result, with startIndex as the extra argument,
 * to the LongMath in index. rebase builds a new kind-1 holder for a replacement source and shifts
 * offset so that segment numbers continue across the switch.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A tagged holder: kind 0 holds raw CENC data, and kind 1 holds a source, an extractor and a
 * LongMath. The methods that cast index or source only work on kind 1.
 */
public final class CencMp4Spec {
    public final byte kind; // 0 = Cenc, 1 = Index
    public final long startIndex;
    public final Object source;
    public final Object format;
    public final long offset;
    public final Object cencInfo;
    public final Object index;

    /**
     * The offset argument is stored in startIndex and the startIndex argument in offset, so
     * toString's size shows what was passed as startIndex.
     */
    public CencMp4Spec(byte[] cencInfo, long offset, long startIndex, ArrayList samples, ArrayList trackLengths, String key) {
        kind = 0;
        this.cencInfo = cencInfo;
        this.startIndex = offset;
        this.offset = startIndex;
        this.source = samples;
        this.format = trackLengths;
        this.index = key;
    }

    /**
     * Only kind 1 works here, because source is cast to MediaSource3. The new offset is moved only
     * when both sources have a LongMath, the current one reports isEmpty, and both give a non-zero
     * scale. Otherwise the old offset is kept.
     */
    public CencMp4Spec rebase(long extractorTracks, MediaSource3 mediaSource3) throws SegmentGapException {
        LongMath target = ((MediaSource3) this.source).getLongMath();
        LongMath key = mediaSource3.getLongMath();
        Object samples = this.cencInfo;
        Object trackLengths = this.format;
        if (target != null && key != null && target.isEmpty() && target.scale(extractorTracks) != 0 && key.scale(extractorTracks) != 0) {
            long size = target.scale(extractorTracks);
            long offset = target.current();
            long negStartOffset = target.negate(offset);
            long endIdx = offset + size;
            long lastIdx = endIdx - 1;
            long negEndOffset = target.negate(lastIdx);
            long endPosTime = negEndOffset + target.minus(lastIdx, extractorTracks);
            long t1 = key.current();
            long negStartTarget = key.negate(t1);
            long placeOffset = this.offset;
            // If the old last segment ends exactly where the new first one starts, numbering
            // continues. For example, offset 10, old current 0 and size 5 give endIdx 5, and with
            // t1 0 the result is 10 + 5 - 0 = 15.
            if (endPosTime == negStartTarget) {
                placeOffset += endIdx - t1;
            } else if (endPosTime < negStartTarget) {
                // A new source that begins after the old one ends would leave segments uncovered,
                // so the rebase fails.
                throw new SegmentGapException();
            } else if (negStartTarget < negStartOffset) {
                placeOffset -= key.plus(negStartOffset, extractorTracks) - offset;
            } else {
                placeOffset += target.plus(negStartTarget, extractorTracks) - t1;
            }
            return new CencMp4Spec(extractorTracks, mediaSource3, (SourceUri) trackLengths, (ExtractorTracks) samples, placeOffset, key);
        }
        return new CencMp4Spec(extractorTracks, mediaSource3, (SourceUri) trackLengths, (ExtractorTracks) samples, this.offset, key);
    }

    public long getLastIndex(long t) {
        LongMath idxMath = (LongMath) index;
        // getClass() only forces a NullPointerException when index is null. The same idiom recurs
        // in the methods below.
        idxMath.getClass();
        long spacing = startIndex;
        long c = offset + idxMath.times(spacing, t);
        idxMath.getClass();
        return (c + idxMath.remainder(spacing, t)) - 1;
    }

    public long getSegmentCount() {
        LongMath idxMath = (LongMath) index;
        idxMath.getClass();
        return idxMath.scale(startIndex);
    }

    public long getTimeUs(long t) {
        long segTime = getSegmentStartUs(t);
        LongMath idxMath = (LongMath) index;
        idxMath.getClass();
        return segTime + idxMath.minus(t - offset, startIndex);
    }

    public long getSegmentStartUs(long t) {
        LongMath idxMath = (LongMath) index;
        idxMath.getClass();
        return idxMath.negate(t - offset);
    }

    public boolean isLoadable(long j, long timeUs) {
        LongMath idxMath = (LongMath) index;
        idxMath.getClass();
        // Long.MIN_VALUE + 1 as timeUs turns the limit off, as does an empty index. Otherwise
        // segment j must end no later than timeUs.
        return idxMath.isEmpty() || timeUs == -9223372036854775807L || getTimeUs(j) <= timeUs;
    }

    public String toString() {
        if (kind != 0)
            return super.toString();
        // The key is never printed, and format is read as the kind-0 sample list.
        return "CencMp4Spec(size=" + offset + ", samples=" + ((ArrayList) format).size() + ", key=<redacted>)";
    }

    public CencMp4Spec(long startIndex, MediaSource3 source, SourceUri format, ExtractorTracks cencInfo, long offset, LongMath index) {
        kind = 1;
        this.startIndex = startIndex;
        this.source = source;
        this.format = format;
        this.offset = offset;
        this.cencInfo = cencInfo;
        this.index = index;
    }
}
