/*
 * Stretches interleaved PCM in time and shifts its pitch and sample rate. processStreamInput first
 * changes tempo by speed/pitch, cutting or repeating whole pitch periods of the input with a
 * linear crossfade, then resamples by rate*pitch only the frames that pass produced. Input,
 * output, pitch and down-sampled frames sit in the arrays of samples, which this class grows
 * through ensureSpace and indexes as frame times channelCount plus channel. The counters and the
 * two rate positions persist between calls, so input shorter than 2*maxPeriod frames and the last
 * pitch frame wait for the next call.
 */
package unnamed;

/**
 * Changes the speed, pitch and sample rate of interleaved PCM (the Sonic algorithm): the pitch
 * period of the input is found by AMDF and whole periods are skipped or repeated with an overlap
 * to change speed, then the result is resampled for pitch and rate. The sample arrays live in
 * samples, which also knows the sample size; the counters are public because the processor
 * drains and resets them.
 */
public final class TimeStretcher {
    /**
     * The pitch range in Hz bounds the period search: at 44100 Hz, minPeriod is 44100/400 = 110
     * frames and maxPeriod 44100/65 = 678.
     */
    private static final int MINIMUM_PITCH = 65;
    private static final int MAXIMUM_PITCH = 400;
    private static final int AMDF_FREQUENCY = 4000;
    /**
     * A tempo factor between these bounds counts as 1, so the input is copied straight through
     * instead of being cut into periods.
     */
    private static final float MINIMUM_SPEEDUP_RATE = 1.00001f;
    private static final float MINIMUM_SLOWDOWN_RATE = 0.99999f;

    public final int inputSampleRateHz;
    public final int channelCount;
    public final float speed;
    public final float pitch;
    public final float rate;
    public final int minPeriod;
    public final int maxPeriod;
    /**
     * Twice the longest period, 1356 frames at 44100 Hz; changeSpeed starts only with this much
     * input and stops once less than this remains past its position.
     */
    public final int maxRequiredFrameCount;
    public final SampleStore samples;

    public int inputFrameCount;
    public int outputFrameCount;
    public int pitchFrameCount;
    /**
     * Resampling progress within one cycle of oldSampleRate input frames and newSampleRate output
     * frames; both return to 0 when a cycle completes.
     */
    public int oldRatePosition;
    public int newRatePosition;
    /**
     * Input frames still to copy unchanged after a skipped or inserted period, at most
     * maxRequiredFrameCount per loop pass.
     */
    public int remainingInputToCopyFrameCount;
    public int prevPeriod;
    /**
     * The rounding remainder of the last frame count, added to the next one so the tempo does not
     * drift: 66.67 rounds to 67 and -0.33 is carried.
     */
    public double accumulatedSpeedAdjustmentError;

    public TimeStretcher(int inputSampleRateHz, int channelCount, float speed, float pitch, int outputSampleRateHz, boolean floatSamples) {
        this.inputSampleRateHz = inputSampleRateHz;
        this.channelCount = channelCount;
        this.speed = speed;
        this.pitch = pitch;
        // Input over output rate, for example 48000/24000 = 2, which the resampler turns into one
        // output frame for every two input frames.
        this.rate = (float) inputSampleRateHz / outputSampleRateHz;
        this.minPeriod = inputSampleRateHz / MAXIMUM_PITCH;
        this.maxPeriod = inputSampleRateHz / MINIMUM_PITCH;
        this.maxRequiredFrameCount = 2 * this.maxPeriod;
        this.samples = new SampleStore(this, floatSamples);
    }

    /** Resamples as many pitch periods as the input holds. */
    public void processStreamInput() {
        int originalOutputFrameCount = outputFrameCount;
        // Resampling by r changes both pitch and duration, so the tempo step uses speed/pitch to
        // leave a net tempo of speed: with speed 1 and pitch 2, s = 0.5 doubles the length and r =
        // 2 halves it again while raising the pitch.
        double s = speed / pitch;
        float r = rate * pitch;
        if (s > MINIMUM_SPEEDUP_RATE || s < MINIMUM_SLOWDOWN_RATE) {
            changeSpeed(s);
        } else {
            copyToOutput(samples.input, 0, inputFrameCount);
            inputFrameCount = 0;
        }
        if (r != 1.0f) {
            // Passing the count from before this call limits resampling to the frames just
            // produced.
            adjustRate(r, originalOutputFrameCount);
        }
    }

    private void changeSpeed(double speed) {
        if (inputFrameCount < maxRequiredFrameCount) {
            return;
        }
        int frameCount = inputFrameCount;
        int positionFrames = 0;
        do {
            if (remainingInputToCopyFrameCount > 0) {
                positionFrames += copyInputToOutput(positionFrames);
            } else {
                int period = findPitchPeriod(positionFrames);
                if (speed > 1.0) {
                    // A skip consumes the dropped period plus the crossfaded frames, so input over
                    // output is speed: at speed 3 and period 100, 150 frames in give 50 out.
                    positionFrames += period + skipPitchPeriod(positionFrames, speed, period);
                } else {
                    positionFrames += insertPitchPeriod(positionFrames, speed, period);
                }
            }
        } while (positionFrames + maxRequiredFrameCount <= frameCount);
        // Drops the processed input frames, keeping the rest at the front.
        int remainingFrames = inputFrameCount - positionFrames;
        System.arraycopy(samples.input, positionFrames * channelCount, samples.input, 0, remainingFrames * channelCount);
        inputFrameCount = remainingFrames;
    }

    private void copyToOutput(float[] from, int positionFrames, int frameCount) {
        samples.output = samples.ensureSpace(samples.output, outputFrameCount, frameCount);
        System.arraycopy(from, positionFrames * channelCount, samples.output, outputFrameCount * channelCount, frameCount * channelCount);
        outputFrameCount += frameCount;
    }

    private int copyInputToOutput(int positionFrames) {
        int frameCount = Math.min(maxRequiredFrameCount, remainingInputToCopyFrameCount);
        copyToOutput(samples.input, positionFrames, frameCount);
        remainingInputToCopyFrameCount -= frameCount;
        return frameCount;
    }

    /**
     * Down-samples to about 4 kHz for a coarse search, then searches again around the result at the
     * full rate. Keeps the previous period when it matched clearly better, as at the abrupt end of
     * voiced words.
     */
    private int findPitchPeriod(int position) {
        int period;
        // At 44100 Hz skip is 11, so the coarse search runs near 4 kHz over periods 10 to 61.
        int skip = inputSampleRateHz > AMDF_FREQUENCY ? inputSampleRateHz / AMDF_FREQUENCY : 1;
        // Mono input at 4 kHz or less is searched in place with no down-sampling.
        if (channelCount == 1 && skip == 1) {
            period = samples.findPitchPeriodInRange(samples.input, position, minPeriod, maxPeriod);
        } else {
            samples.downSampleInput(position, skip);
            period = samples.findPitchPeriodInRange(samples.downSample, 0, minPeriod / skip, maxPeriod / skip);
            if (skip != 1) {
                // The coarse period is scaled back to full-rate frames and refined within 4*skip
                // frames either side, 44 at 44100 Hz, clamped to minPeriod..maxPeriod.
                period *= skip;
                int minP = Math.max(period - skip * 4, minPeriod);
                int maxP = Math.min(period + skip * 4, maxPeriod);
                if (channelCount == 1) {
                    period = samples.findPitchPeriodInRange(samples.input, position, minP, maxP);
                } else {
                    // Multichannel input still has to be mixed into downSample at full rate before
                    // the fine search.
                    samples.downSampleInput(position, 1);
                    period = samples.findPitchPeriodInRange(samples.downSample, 0, minP, maxP);
                }
            }
        }
        // The comparison runs before prevMinDiff and prevPeriod take this search's values;
        // prevPeriod stores the period just found, even when the previous one is returned.
        int result = samples.previousPeriodBetter(prevPeriod) ? prevPeriod : period;
        samples.prevMinDiff = samples.minDiff;
        prevPeriod = period;
        return result;
    }

    private int skipPitchPeriod(int position, double speed, int period) {
        int newFrameCount;
        if (speed >= 2.0f) {
            double expectedFrameCount = period / (speed - 1.0) + accumulatedSpeedAdjustmentError;
            newFrameCount = (int) Math.round(expectedFrameCount);
            accumulatedSpeedAdjustmentError = expectedFrameCount - newFrameCount;
        } else {
            // Below speed 2 one whole period is crossfaded and extra input is copied unchanged
            // later: at speed 1.5 and period 100, 200 frames in give 100 out, then 100 are copied,
            // 300 in for 200 out.
            newFrameCount = period;
            double expectedInputToCopy = period * (2.0f - speed) / (speed - 1.0f) + accumulatedSpeedAdjustmentError;
            remainingInputToCopyFrameCount = (int) Math.round(expectedInputToCopy);
            accumulatedSpeedAdjustmentError = expectedInputToCopy - remainingInputToCopyFrameCount;
        }
        samples.output = samples.ensureSpace(samples.output, outputFrameCount, newFrameCount);
        overlapAdd(newFrameCount, samples.output, outputFrameCount, samples.input, position, samples.input, position + period);
        outputFrameCount += newFrameCount;
        return newFrameCount;
    }

    private int insertPitchPeriod(int position, double speed, int period) {
        int newFrameCount;
        if (speed < 0.5f) {
            // Below 0.5 the crossfade is shorter than a period: at speed 0.25 and period 120, 40
            // input frames yield 120 + 40 = 160 output frames.
            double expectedFrameCount = period * speed / (1.0f - speed) + accumulatedSpeedAdjustmentError;
            newFrameCount = (int) Math.round(expectedFrameCount);
            accumulatedSpeedAdjustmentError = expectedFrameCount - newFrameCount;
        } else {
            newFrameCount = period;
            // From 0.5 up a whole period is repeated and the rest copied later: at speed 0.75 and
            // period 100, 300 input frames give 400 output frames.
            double expectedInputToCopy = period * (2.0f * speed - 1.0f) / (1.0f - speed) + accumulatedSpeedAdjustmentError;
            remainingInputToCopyFrameCount = (int) Math.round(expectedInputToCopy);
            accumulatedSpeedAdjustmentError = expectedInputToCopy - remainingInputToCopyFrameCount;
        }
        samples.output = samples.ensureSpace(samples.output, outputFrameCount, period + newFrameCount);
        // The period goes out unchanged first, then the crossfade blends from the next period back
        // into this one, so this period sounds twice.
        System.arraycopy(samples.input, position * channelCount, samples.output, outputFrameCount * channelCount, period * channelCount);
        overlapAdd(newFrameCount, samples.output, outputFrameCount + period, samples.input, position + period, samples.input, position);
        outputFrameCount += period + newFrameCount;
        return newFrameCount;
    }

    private void overlapAdd(int frameCount, float[] out, int outPosition, float[] rampDown, int rampDownPosition, float[] rampUp, int rampUpPosition) {
        for (int i = 0; i < channelCount; i++) {
            int o = outPosition * channelCount + i;
            int u = rampUpPosition * channelCount + i;
            int d = rampDownPosition * channelCount + i;
            for (int t = 0; t < frameCount; t++) {
                // Linear crossfade: at t = 0 the sample is rampDown's alone, and the two weights
                // always sum to frameCount.
                out[o] = (rampDown[d] * (frameCount - t) + rampUp[u] * t) / frameCount;
                o += channelCount;
                d += channelCount;
                u += channelCount;
            }
        }
    }

    /** Resamples the frames added to the output since originalOutputFrameCount by linear interpolation. */
    private void adjustRate(float rate, int originalOutputFrameCount) {
        if (outputFrameCount == originalOutputFrameCount) {
            return;
        }
        // Halving both rates while both are even keeps the cross products small: for 44100 in and
        // rate 2, 22050 and 44100 become 11025 and 22050.
        long newSampleRate = (long) (inputSampleRateHz / rate);
        long oldSampleRate = inputSampleRateHz;
        while (newSampleRate != 0 && oldSampleRate != 0 && newSampleRate % 2 == 0 && oldSampleRate % 2 == 0) {
            newSampleRate /= 2;
            oldSampleRate /= 2;
        }
        // Moves the new output frames to the pitch buffer.
        int frameCount = outputFrameCount - originalOutputFrameCount;
        samples.pitch = samples.ensureSpace(samples.pitch, pitchFrameCount, frameCount);
        System.arraycopy(samples.output, originalOutputFrameCount * channelCount, samples.pitch, pitchFrameCount * channelCount, frameCount * channelCount);
        outputFrameCount = originalOutputFrameCount;
        pitchFrameCount += frameCount;
        // Leaves at least one pitch frame in the buffer.
        for (int position = 0; position < pitchFrameCount - 1; position++) {
            // Emits output frames while the next output instant, newRatePosition*oldSampleRate,
            // lies before the next input frame, (oldRatePosition+1)*newSampleRate, compared
            // exactly in integers.
            while ((oldRatePosition + 1) * newSampleRate > newRatePosition * oldSampleRate) {
                samples.output = samples.ensureSpace(samples.output, outputFrameCount, 1);
                for (int i = 0; i < channelCount; i++) {
                    samples.output[outputFrameCount * channelCount + i] = interpolate(samples.pitch, position * channelCount + i, oldSampleRate, newSampleRate);
                }
                newRatePosition++;
                outputFrameCount++;
            }
            oldRatePosition++;
            // After oldSampleRate input frames exactly newSampleRate output frames exist, so both
            // positions restart at 0 and the products stay bounded.
            if (oldRatePosition == oldSampleRate) {
                oldRatePosition = 0;
                ControlUtils.checkStateFlag(newRatePosition == newSampleRate);
                newRatePosition = 0;
            }
        }
        // The last frame stays because interpolating at a frame reads the one after it as right
        // neighbour.
        int removed = pitchFrameCount - 1;
        if (removed > 0) {
            System.arraycopy(samples.pitch, removed * channelCount, samples.pitch, 0, (pitchFrameCount - removed) * channelCount);
            pitchFrameCount -= removed;
        }
    }

    private float interpolate(float[] in, int inPos, long oldSampleRate, long newSampleRate) {
        float left = in[inPos];
        float right = in[inPos + channelCount];
        long position = newRatePosition * oldSampleRate;
        long leftPosition = oldRatePosition * newSampleRate;
        long rightPosition = (oldRatePosition + 1) * newSampleRate;
        long ratio = rightPosition - position;
        long width = rightPosition - leftPosition;
        // The left sample is weighted by how close the output instant lies to it: halfway between
        // two frames each gets half.
        return (ratio * left + (width - ratio) * right) / width;
    }
}
