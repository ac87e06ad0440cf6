/*
 * Runs an interpolated search over byte positions toward a target time in a stream. setSeekTarget
 * builds a PositionInterpolator from SeekBounds; each continueSeek call then probes with
 * TimestampProbe.searchForTimestamp, narrows the interpolator's range and re-estimates the next
 * position. When the next position is behind the input or more than 262144 bytes ahead,
 * continueSeek returns 1 with that position in the LongMatcher, so the caller repositions and
 * calls again.
 */
package unnamed;

public final class SeekSearcher {
    public final TimestampProbe extractor;

    public PositionInterpolator resolvePosition;

    public final SeekBounds search;
    public final int resetSearch;

    public SeekSearcher(TimeConverter converter, TimestampProbe extractor, long durationUs, long floorTimeUs, long ceilingTimeUs, long floorPosition, long ceilingPosition, int i) {
        this.extractor = extractor;
        this.resetSearch = i;
        this.search = new SeekBounds(converter, durationUs, floorTimeUs, ceilingTimeUs, floorPosition, ceilingPosition);
    }

    /**
     * Reads four bytes from index i as a big-endian int; for example, bytes 00 00 01 02 give 258.
     * i + 3 must lie within the array.
     */
    public static int readIntBigEndian(byte[] bArr, int i) {
        return ((bArr[i] & 255) << 24) | ((bArr[i + 1] & 255) << 16) | ((bArr[i + 2] & 255) << 8) | (bArr[i + 3] & 255);
    }

    /**
     * Returns 0 when the input already sits at position j; otherwise stores j in expectedValue and
     * returns 1.
     */
    public static int seekToPosition(StreamInput input, long j, LongMatcher seekPosition) {
        long peekPosition = input.getPosition();
        if (j == peekPosition) {
            return 0;
        }
        seekPosition.expectedValue = j;
        return 1;
    }

    public final int continueSeek(StreamInput input, LongMatcher seekPosition) {
        long currentPosition;
        TimestampProbe probe;
        while (true) {
            // resolvePosition must have been set by setSeekTarget; getClass throws
            // NullPointerException when it is null.
            PositionInterpolator state = this.resolvePosition;
            state.getClass();
            long maxPosition = state.maxPosition;
            long targetPosition = state.targetPosition;
            currentPosition = state.currentPosition;
            probe = this.extractor;
            // Stop once the two positions differ by at most resetSearch bytes and land on
            // maxPosition; for example, 5080 - 5000 = 80 with resetSearch 100.
            if (targetPosition - maxPosition <= this.resetSearch) {
                this.resolvePosition = null;
                probe.onSeekFinished();
                return seekToPosition(input, maxPosition, seekPosition);
            }
            long j = currentPosition - input.getPosition();
            if (j < 0 || j > 262144) {
                return seekToPosition(input, currentPosition, seekPosition);
            }
            input.skipFully((int) j);
            input.resetPeekPosition();
            SeekResult result = probe.searchForTimestamp(input, state.endUs);
            int i = result.type;
            long j2 = result.timestamp;
            long j3 = result.position;
            // Type -3 ends the search at the current estimate.
            if (i == -3) {
                break;
            }
            if (i == -2) {
                // Result lies before the target: move the lower bound up
                state.lastSample = j2;
                state.maxPosition = j3;
                state.currentPosition = PositionInterpolator.interpolate(state.endUs, j2, state.minPosition, j3, state.targetPosition, state.spanUs);
                continue;
            }
            // Type 0 is an exact hit: skip to it when it lies within 262144 bytes ahead, then
            // finish there.
            if (i != -1) {
                if (i == 0) {
                    long position2 = j3 - input.getPosition();
                    if (position2 >= 0 && position2 <= 262144) {
                        input.skipFully((int) position2);
                    }
                    this.resolvePosition = null;
                    probe.onSeekFinished();
                    return seekToPosition(input, j3, seekPosition);
                }
                Logger2.error("Invalid case");
                return 0;
            }
            // Result lies after the target: move the upper bound down
            state.minPosition = j2;
            state.targetPosition = j3;
            state.currentPosition = PositionInterpolator.interpolate(state.endUs, state.lastSample, j2, state.maxPosition, j3, state.spanUs);
        }
        this.resolvePosition = null;
        probe.onSeekFinished();
        return seekToPosition(input, currentPosition, seekPosition);
    }

    public final void setSeekTarget(long j) {
        PositionInterpolator current = this.resolvePosition;
        // A repeated call with the same time keeps the search in progress.
        if (current == null || current.startUs != j) {
            SeekBounds bounds = this.search;
            this.resolvePosition = new PositionInterpolator(j, bounds.converter.toTargetTime(j), bounds.floorTimeUs, bounds.ceilingTimeUs, bounds.floorPosition, bounds.ceilingPosition);
        }
    }
}
