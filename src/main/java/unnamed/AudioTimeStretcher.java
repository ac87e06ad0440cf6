/*
 * Keeps interleaved 32-bit float audio for a StretchBuffers caller: raw input, output written from
 * index 0, overlap frames for interpolation, and one average per group of frames. Period searches
 * score each lag by mean absolute difference. isPeriodValid weighs the latest scores against the
 * score saved by commitPeriod, and flush zeroes all three. Grow methods must run before writes
 * that need more room.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

public final class AudioTimeStretcher implements StretchBuffers {
    public final StretchConfig config;
    /**
     * Interleaved, so index = frame × channels + channel. growInput may swap in a new array, so an
     * array returned earlier by getInputBuffer can go stale.
     */
    public float[] inputSamples;
    public final float[] averagedSamples;
    public float[] overlapSamples;
    public float[] outputSamples;
    /**
     * Set by searchPeriod to the lowest mean difference per float; altPeriodScore holds the
     * highest.
     */
    public double periodScore;
    public double altPeriodScore;
    public double previousPeriodScore;

    public AudioTimeStretcher(StretchConfig stretchConfig) {
        this.config = stretchConfig;
        int historySize = stretchConfig.historySize;
        this.averagedSamples = new float[historySize];
        int channels = stretchConfig.channels;
        this.inputSamples = new float[historySize * channels];
        this.outputSamples = new float[historySize * channels];
        this.overlapSamples = new float[historySize * channels];
    }

    @Override // unnamed.StretchBuffers
    public final void flush() {
        this.previousPeriodScore = 0.0d;
        this.periodScore = 0.0d;
        this.altPeriodScore = 0.0d;
    }

    @Override // unnamed.StretchBuffers
    public final int getBytesPerSample() {
        return 4;
    }

    /**
     * Averages groups of windowSize frames, channels pooled, starting at frame historySize (the
     * argument). Example: config.historySize 8, windowSize 2 and channels 2 give 4 groups of 4
     * floats each. A windowSize of 0 throws ArithmeticException in the integer division.
     */
    @Override // unnamed.StretchBuffers
    public final void computeAverages(int historySize, int windowSize) {
        int groupCount = this.config.historySize / windowSize;
        int samplesPerGroup = windowSize * this.config.channels;
        int baseIndex = historySize * this.config.channels;
        for (int i = 0; i < groupCount; i++) {
            double sum = 0.0d;
            for (int j = 0; j < samplesPerGroup; j++) {
                sum += this.inputSamples[(i * samplesPerGroup) + baseIndex + j];
            }
            this.averagedSamples[i] = (float) (sum / samplesPerGroup);
        }
    }

    @Override // unnamed.StretchBuffers
    public final int findBestPeriod(int i, int i2, int i3) {
        return searchPeriod(this.inputSamples, i, i2, i3);
    }

    @Override // unnamed.StretchBuffers
    public final int findAveragePeriod(int i, int i2) {
        return searchPeriod(this.averagedSamples, 0, i, i2);
    }

    /**
     * Tests each lag from minPeriod to maxPeriod, summing |x[k] − x[k+lag]| over lag floats from
     * the offset. Example: data 1,0,1,0,1,0 at offset 0 with lags 2 and 3. Lag 2 sums 0 and lag 3
     * sums 3, so it returns 2 with periodScore 0 and altPeriodScore 1.
     */
    public final int searchPeriod(float[] inputArray, int readIndex, int minPeriod, int maxPeriod) {
        // An array index: readIndex frames times channels. The lag loop then steps one float at a
        // time, not one frame.
        int bytesPerSample = this.config.channels * readIndex;
        double bestNormalizedError = 1.0d;
        double secondBestNormalizedError = 0.0d;
        int bestPeriod = 0;
        int secondBestPeriod = 255;

        while (minPeriod <= maxPeriod) {
            double error = 0.0d;
            for (int i = 0; i < minPeriod; i++) {
                error += Math.abs(inputArray[bytesPerSample + i] - inputArray[bytesPerSample + minPeriod + i]);
            }
            // Cross-multiplied test of error/lag against the best ratio so far. Because bestPeriod
            // starts at 0, the first lag always wins. The next test keeps the largest ratio
            // instead.
            if (bestPeriod * error < bestNormalizedError * minPeriod) {
                bestNormalizedError = error;
                bestPeriod = minPeriod;
            }
            if (secondBestPeriod * error > minPeriod * secondBestNormalizedError) {
                secondBestNormalizedError = error;
                secondBestPeriod = minPeriod;
            }
            minPeriod++;
        }
        this.periodScore = bestNormalizedError / bestPeriod;
        this.altPeriodScore = secondBestNormalizedError / secondBestPeriod;
        return bestPeriod;
    }

    /**
     * Needs a nonzero score, a nonzero config.minPeriod, altPeriodScore ≤ 3 × periodScore and 2 ×
     * periodScore > 3 × previousPeriodScore. Example: after flush, periodScore 0.5 passes if
     * altPeriodScore ≤ 1.5.
     */
    @Override // unnamed.StretchBuffers
    public final boolean isPeriodValid() {
        double d = this.periodScore;
        return d != 0.0d && this.config.minPeriod != 0 && !(this.altPeriodScore > d * 3.0d) && !(d * 2.0d <= this.previousPeriodScore * 3.0d);
    }

    /**
     * Blends overlap frames i and i+1 into output frame outputWriteIndex; span works out to j2.
     * Example: windowLength 4, j2 3 and frameOffset·j 14 give remaining 1, so the result is
     * (2·next + current)/3.
     */
    @Override // unnamed.StretchBuffers
    public final void interpolate(int i, long j, long j2) {
        for (int j3 = 0; j3 < this.config.channels; j3++) {
            int i3 = this.config.channels;
            int i2 = (this.config.outputWriteIndex * i3) + j3;
            int sourceIndex = (i * i3) + j3;
            float current = this.overlapSamples[sourceIndex];
            float next = this.overlapSamples[sourceIndex + i3];
            long offset = this.config.frameOffset * j;
            long windowEnd = (this.config.windowLength + 1) * j2;
            long remaining = windowEnd - offset;
            long span = windowEnd - this.config.windowLength * j2;
            this.outputSamples[i2] = ((span - remaining) * next + remaining * current) / span;
        }
    }

    @Override // unnamed.StretchBuffers
    public final void commitPeriod() {
        this.previousPeriodScore = this.periodScore;
    }

    /**
     * Fades input frame i4 into input frame i5 over i frames of i2 interleaved channels, writing
     * from output frame i3. The weight of i4 falls by 1/i per frame and never reaches 0: i = 4
     * gives 1, 3/4, 1/2, 1/4.
     */
    @Override // unnamed.StretchBuffers
    public final void crossfade(int i, int i2, int i3, int i4, int i5) {
        for (int j = 0; j < i2; j++) {
            int i6 = (i3 * i2) + j;
            int i7 = (i5 * i2) + j;
            int i8 = (i4 * i2) + j;
            for (int j2 = 0; j2 < i; j2++) {
                this.outputSamples[i6] = (((this.inputSamples[i8] * (i - j2)) + (this.inputSamples[i7] * j2)) / i);
                i6 += i2;
                i8 += i2;
                i7 += i2;
            }
        }
    }

    /**
     * i is a raw float index while i2 is a frame count, so channels × i2 floats are zeroed from i.
     */
    @Override // unnamed.StretchBuffers
    public final void clearRange(int i, int i2) {
        for (int index = 0; index < this.config.channels * i2; index++) {
            this.inputSamples[i + index] = 0.0f;
        }
    }

    @Override // unnamed.StretchBuffers
    public final Object getInputBuffer() {
        return this.inputSamples;
    }

    @Override // unnamed.StretchBuffers
    public final Object getOutputBuffer() {
        return this.outputSamples;
    }

    @Override // unnamed.StretchBuffers
    public final Object getOverlapBuffer() {
        return this.overlapSamples;
    }

    @Override // unnamed.StretchBuffers
    public final void queueInput(int i, ByteBuffer byteBuffer) {
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        // i is in bytes, so i/4 floats land at frame inputWriteIndex. The float view leaves the
        // byte buffer's position alone, hence the manual advance by i bytes. growInput must make
        // room first, or get throws.
        floatBuffer.get(this.inputSamples, this.config.inputWriteIndex * this.config.channels, i / 4);
        ((Buffer) byteBuffer).position(byteBuffer.position() + i);
    }

    @Override // unnamed.StretchBuffers
    public final void drainOutput(int i, ByteBuffer byteBuffer) {
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(this.outputSamples, 0, i * this.config.channels);
        ((Buffer) byteBuffer).position(byteBuffer.position() + (i * 4 * this.config.channels));
    }

    @Override // unnamed.StretchBuffers
    public final void growInput(int i) {
        this.inputSamples = growArray(this.inputSamples, this.config.inputWriteIndex, i);
    }

    @Override // unnamed.StretchBuffers
    public final void growOutput(int i) {
        this.outputSamples = growArray(this.outputSamples, this.config.outputWriteIndex, i);
    }

    @Override // unnamed.StretchBuffers
    public final void growOverlap(int i) {
        this.overlapSamples = growArray(this.overlapSamples, this.config.overlapIndex, i);
    }

    /**
     * Returns the same array if the frames fit, else a copy sized 1.5 × current frames plus
     * growByFrames. Example: 1024 frames at 2 channels that need 1000 + 100 become (1536 + 100) ×
     * 2 = 3272 floats.
     */
    public final float[] growArray(float[] currentArray, int minRequiredFrames, int growByFrames) {
        int frameCount = currentArray.length / this.config.channels;
        if (minRequiredFrames + growByFrames <= frameCount) {
            return currentArray;
        }
        return Arrays.copyOf(currentArray, (((frameCount * 3) / 2) + growByFrames) * this.config.channels);
    }
}
