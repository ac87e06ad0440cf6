package unnamed;

import java.util.Arrays;

/**
 * A run of frame timestamps whose intervals match the first one. An interval within 1,000,000 of
 * the first counts towards the mean; any other is an outlier. The last 15 frames keep an outlier
 * mark each, in a ring indexed by frame number.
 */
public final class RateWindow {
    public long firstTimestamp;
    public long firstInterval;
    public long lastTimestamp;
    // Frames added since the last reset.
    public long writeIndex;
    // Matching intervals and their sum.
    public long count;
    public long totalInterval;
    public int outliers;
    public final boolean[] ringBuffer = new boolean[15];

    /**
     * Full once more than 15 frames were added and none of the last 15 is an outlier.
     */
    public final boolean isFull() {
        return this.writeIndex > 15 && this.outliers == 0;
    }

    public final void add(long timestamp) {
        long frames = this.writeIndex;
        if (frames == 0) {
            this.firstTimestamp = timestamp;
        } else if (frames == 1) {
            this.firstInterval = timestamp - this.firstTimestamp;
            this.totalInterval = this.firstInterval;
            this.count = 1;
        } else {
            long interval = timestamp - this.lastTimestamp;
            int slot = (int) (frames % 15);
            if (Math.abs(interval - this.firstInterval) <= 1000000L) {
                this.count++;
                this.totalInterval += interval;
                if (this.ringBuffer[slot]) {
                    this.ringBuffer[slot] = false;
                    this.outliers--;
                }
            } else if (!this.ringBuffer[slot]) {
                this.ringBuffer[slot] = true;
                this.outliers++;
            }
        }
        this.writeIndex++;
        this.lastTimestamp = timestamp;
    }

    public final void reset() {
        this.writeIndex = 0;
        this.count = 0;
        this.totalInterval = 0;
        this.outliers = 0;
        Arrays.fill(this.ringBuffer, false);
    }
}
