/*
 * Keeps time bounds and position bounds, plus a current position estimated when the object is
 * built by mapping sample time linearly onto position.
 */
package unnamed;

public final class PositionInterpolator {
    public final long startUs;
    public final long endUs;
    public long lastSample;
    public long minPosition;
    public long maxPosition;
    public long targetPosition;
    public final long spanUs;
    public long currentPosition;

    public PositionInterpolator(long startUs, long endUs, long sampleStartUs, long minPosition, long maxPosition, long spanUs) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.lastSample = sampleStartUs;
        this.minPosition = minPosition;
        this.maxPosition = maxPosition;
        this.targetPosition = 0L;
        this.spanUs = spanUs;
        // Uses endUs as the sample time and 0 to sampleStartUs as the sample range.
        this.currentPosition = interpolate(endUs, 0L, sampleStartUs, minPosition, maxPosition, spanUs);
    }

    /**
     * Maps sampleUs linearly onto the position range, subtracts spanUs and a twentieth of the
     * offset, then passes the result to EngineUtil.j with bounds positionStartUs and positionEndUs
     * - 1. A position or sample range one wide or less returns positionStartUs. Example: positions
     * 0 to 1000, samples 0 to 100, sampleUs 50 and span 10 give rate 10, offset 500, and 500 - 10
     * - 25 = 465.
     */
    public static long interpolate(long sampleUs, long sampleStartUs, long sampleEndUs, long positionStartUs, long positionEndUs, long spanUs) {
        if (positionStartUs + 1 >= positionEndUs || sampleStartUs + 1 >= sampleEndUs) {
            return positionStartUs;
        }
        float rate = (positionEndUs - positionStartUs) / (float) (sampleEndUs - sampleStartUs);
        long offset = (long) (rate * (sampleUs - sampleStartUs));
        return EngineUtil.j(offset + positionStartUs - spanUs - offset / 20L, positionStartUs, positionEndUs - 1);
    }
}
