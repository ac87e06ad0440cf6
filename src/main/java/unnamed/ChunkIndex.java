/*
 * Seek map over a list of chunks, each described by parallel arrays of size, byte offset, start
 * time and duration. It maps a requested time to one or two chunk start positions.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekMap {
    public final long durationUs;
    public final long[] durationsUs;
    public final int length;
    public final long[] offsets;
    public final int[] sizes;
    public final long[] timesUs;

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    public final boolean d() {
        return true;
    }

    /**
     * The arrays are stored as given and length comes from sizes alone. Total duration is the last
     * chunk's start plus its duration, e.g. times {0, 500} and durations {500, 500} give 1000; an
     * empty index gives 0.
     */
    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        this.length = sizes.length;
        if (this.length > 0) {
            int lastIndex = this.length - 1;
            this.durationUs = durationsUs[lastIndex] + timesUs[lastIndex];
        } else {
            this.durationUs = 0;
        }
    }

    @Override
    public final SeekPoints e(long timeUs) {
        long[] times = this.timesUs;
        int i = EngineUtil.f(times, timeUs, true);
        long seekTimeUs = times[i];
        SeekPoint seekPoint = new SeekPoint(seekTimeUs, this.offsets[i]);
        // Gives one point when the found chunk starts at or after the target or is the last chunk,
        // otherwise adds the next chunk's start, e.g. times {0, 1000, 2000}, target 1500, i = 1
        // gives points at 1000 and 2000.
        if (seekTimeUs >= timeUs || i == this.length - 1) {
            return new SeekPoints(seekPoint, seekPoint);
        }
        return new SeekPoints(seekPoint, new SeekPoint(this.timesUs[i + 1], this.offsets[i + 1]));
    }

    @Override
    public final long g() {
        return this.durationUs;
    }

    @Override
    public final String toString() {
        return "ChunkIndex(length=" + this.length + ", sizes=" + Arrays.toString(this.sizes) + ", offsets=" + Arrays.toString(this.offsets) + ", timeUs=" + Arrays.toString(this.timesUs) + ", durationsUs=" + Arrays.toString(this.durationsUs) + ")";
    }
}
