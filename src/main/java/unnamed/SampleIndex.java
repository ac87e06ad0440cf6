/*
 * Holds parallel per-sample arrays of offsets, sizes, times and flags for one track, and finds
 * samples by time. When times are ascending, lookups go to Util. Otherwise sortedIndices is
 * expected to list sample indices in time order and is binary searched.
 */
package unnamed;

public final class SampleIndex {
    public final FrameConfig trackGroup;
    public final long durationUs;
    public final int count;
    public final long[] offsets;
    public final int[] sizes;
    public final int maxSize;
    public final long[] timesUs;
    public final int[] flags;
    public final boolean timesAscending;
    public final int[] sortedIndices;

    public SampleIndex(FrameConfig track, long[] offsets, int[] sizes, int maxSize, long[] timesUs, int[] flags, int[] sortedIndices, boolean timesAscending, long durationUs, int count) {
        // The offset, size and flag arrays must match timesUs in length. Neither sortedIndices nor
        // count is checked.
        ControlUtils.checkGuard(sizes.length == timesUs.length);
        ControlUtils.checkGuard(offsets.length == timesUs.length);
        ControlUtils.checkGuard(flags.length == timesUs.length);
        this.trackGroup = track;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maxSize = maxSize;
        this.timesUs = timesUs;
        this.flags = flags;
        this.sortedIndices = sortedIndices;
        this.timesAscending = timesAscending;
        this.durationUs = durationUs;
        this.count = count;
        // ORs a fixed bit into the last sample's flags, changing the caller's array in place.
        if (flags.length > 0) {
            int lastIndex = flags.length - 1;
            flags[lastIndex] = flags[lastIndex] | 536870912;
        }
    }

    /**
     * Returns the index of the sample with the smallest time at or above timeUs, or -1 if there is
     * none or the index is empty. Unsorted example with times [10, 20, 20, 30] in sortedIndices
     * order: a query of 20 finds position 1, and because the match is exact it advances to
     * position 2. A query of 25 gives position 3, and 35 gives -1.
     */
    public final int ceilingIndex(long timeUs) {
        if (timesUs.length <= 0) {
            return -1;
        }
        if (timesAscending) {
            return Util.b(timesUs, timeUs, true);
        }
        int lo = 0;
        int hi = sortedIndices.length - 1;
        int idx = -1;
        while (lo <= hi) {
            int mid = lo + ((hi - lo) / 2);
            if (timesUs[sortedIndices[mid]] >= timeUs) {
                idx = mid;
                hi = mid - 1;
            } else {
                lo = mid + 1;
            }
        }
        if (idx == -1) {
            return -1;
        }
        long found = timesUs[sortedIndices[idx]];
        if (found == timeUs) {
            while (idx < sortedIndices.length - 1 && timesUs[sortedIndices[idx + 1]] == found) {
                idx++;
            }
        }
        return sortedIndices[idx];
    }

    /**
     * Mirror of ceilingIndex: takes the last position with time at most timeUs, then on an exact
     * hit moves back to the first equal time. With [10, 20, 20, 30], a query of 20 picks position
     * 1, and 5 gives -1.
     */
    public final int floorIndex(long timeUs) {
        if (timesUs.length <= 0) {
            return -1;
        }
        if (timesAscending) {
            return Util.f(timesUs, timeUs, false);
        }
        int lo = 0;
        int hi = sortedIndices.length - 1;
        int idx = -1;
        while (lo <= hi) {
            int mid = lo + ((hi - lo) / 2);
            if (timesUs[sortedIndices[mid]] <= timeUs) {
                idx = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        if (idx == -1) {
            return -1;
        }
        long found = timesUs[sortedIndices[idx]];
        if (found == timeUs) {
            while (idx > 0 && timesUs[sortedIndices[idx - 1]] == found) {
                idx--;
            }
        }
        return sortedIndices[idx];
    }
}
