/*
 * Collects segment indexes keyed by their first start time and joins them into a single index.
 * addIfAbsent fills the map. merge walks the map's values in iteration order and concatenates the
 * sizes, offsets, durations and times arrays in that same order. Because of this, position k in
 * each merged array still describes the same segment.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class EntryCache {
    public final LinkedHashMap entries;

    /**
     * In mode 1 iteration follows access order, so reading an entry moves it to the end and
     * changes merge order; other modes keep insertion order.
     */
    public EntryCache(byte mode) {
        switch (mode) {
            case 1:
                // access-ordered map
                entries = new LinkedHashMap(0, 0.75F, true);
                break;
            case 2:
                entries = new LinkedHashMap();
                break;
            default:
                entries = new LinkedHashMap();
        }
    }

    // Keyed by the first time of the index; later indexes with the same start are ignored
    public void addIfAbsent(SegmentIndex segmentIndex) {
        long[] timesUs = segmentIndex.timesUs;
        // An index with an empty times array has no key and is skipped.
        if (timesUs.length > 0 && !entries.containsKey(Long.valueOf(timesUs[0]))) {
            entries.put(segmentIndex.timesUs[0], segmentIndex);
        }
    }

    public SegmentIndex merge() {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        for (SegmentIndex segmentIndex : (Collection<SegmentIndex>) entries.values()) {
            arrayList.add(segmentIndex.sizes);
            arrayList2.add(segmentIndex.offsets);
            arrayList3.add(segmentIndex.durationsUs);
            arrayList4.add(segmentIndex.timesUs);
        }
        int[][] sizeArrays = (int[][]) arrayList.toArray(new int[arrayList.size()][]);
        // The total is summed as a long so a count above Integer.MAX_VALUE fails the check instead
        // of wrapping; for example, arrays of 3 and 2 sizes give 5.
        long sum = 0L;
        for (int[] sizes : sizeArrays) {
            sum += (long) sizes.length;
        }
        int length = (int) sum;
        ControlUtils.checkLongArg(sum == length, "the total number of elements (%s) in the arrays must fit in an int", sum);
        int[] mergedSizes = new int[length];
        int position = 0;
        // Each array is copied right after the previous one: lengths 3 then 2 fill positions 0-2
        // and then 3-4.
        for (int[] sizes : sizeArrays) {
            System.arraycopy(sizes, 0, mergedSizes, position, sizes.length);
            position += sizes.length;
        }
        long[] offsets = CommonUtils.concatLongArrays((long[][]) arrayList2.toArray(new long[arrayList2.size()][]));
        long[] durationsUs = CommonUtils.concatLongArrays((long[][]) arrayList3.toArray(new long[arrayList3.size()][]));
        long[] timesUs = CommonUtils.concatLongArrays((long[][]) arrayList4.toArray(new long[arrayList4.size()][]));
        return new SegmentIndex(mergedSizes, offsets, durationsUs, timesUs);
    }
}
