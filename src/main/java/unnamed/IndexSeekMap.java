/*
 * Seek map built from two parallel arrays of positions and times, which answers a seek by looking
 * up index entries near the requested time. When the first given time is after zero, a (0, 0)
 * entry is put ahead of the data so early times still have a point to map to. Seeking is reported
 * as supported only when the time list is not empty, and the duration is the value passed to the
 * constructor.
 */
package unnamed;

public final class IndexSeekMap implements SeekMap {
    public final GrowableLongArray positions;
    public final GrowableLongArray timesUs;
    public long durationUs;

    public IndexSeekMap(long durationUs, long[] positions, long[] timesUs) {
        // Every time needs a matching position, so the arrays must have equal length.
        ControlUtils.checkGuard(positions.length == timesUs.length);
        GrowableLongArray positionList;
        GrowableLongArray timeList;
        // Empty arrays, or a first time of zero or below, need no extra leading entry.
        if (timesUs.length <= 0 || timesUs[0] <= 0) {
            positionList = new GrowableLongArray(timesUs.length, (byte) 6);
            timeList = new GrowableLongArray(timesUs.length, (byte) 6);
        } else {
            // Prepend a point at time zero when the first entry starts later.
            positionList = new GrowableLongArray(timesUs.length + 1, (byte) 6);
            timeList = new GrowableLongArray(timesUs.length + 1, (byte) 6);
            positionList.b(0L);
            timeList.b(0L);
        }
        this.positions = positionList;
        this.timesUs = timeList;
        positionList.d(positions);
        timeList.d(timesUs);
        this.durationUs = durationUs;
    }

    @Override
    public final long g() {
        return durationUs;
    }

    @Override
    public final SeekPoints e(long timeUs) {
        SeekPoint seekPoint;
        SeekPoint seekPoint1;
        if (this.timesUs.k == 0) {
            seekPoint1 = SeekPoint.START;
            return new SeekPoints(seekPoint1, seekPoint1);
        }
        int timeUsIndex = EngineUtil.c(timesUs, timeUs);
        long timeUsOfPoint = timesUs.g(timeUsIndex);
        // An exact time match, or an index at the last entry, has no later neighbour to pair with,
        // so one point is returned as both ends and index + 1 is never read.
        if (timeUsOfPoint == timeUs || timeUsIndex == this.timesUs.k - 1) {
            seekPoint1 = new SeekPoint(timeUsOfPoint, positions.g(timeUsIndex));
            return new SeekPoints(seekPoint1, seekPoint1);
        }
        // Otherwise the looked-up entry is paired with the entry right after it.
        seekPoint1 = new SeekPoint(timeUsOfPoint, positions.g(timeUsIndex));
        seekPoint = new SeekPoint(timesUs.g(timeUsIndex + 1), positions.g(timeUsIndex + 1));
        return new SeekPoints(seekPoint1, seekPoint);
    }

    @Override
    public final boolean d() {
        return timesUs.k > 0;
    }

    @Override
    public final boolean c() {
        return false;
    }
}
