package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The sample arrays of a TimeStretcher and what depends on the sample format: 16-bit or float PCM
 * is read into and written from float arrays (16-bit values keep their integer scale), and the
 * pitch search keeps its match quality here.
 */
public final class SampleStore {
    public final TimeStretcher owner;
    public final boolean floatSamples;
    public float[] input;
    public float[] output;
    public float[] pitch;
    public final float[] downSample;
    public float minDiff;
    public float maxDiff;
    public float prevMinDiff;

    public SampleStore(TimeStretcher owner, boolean floatSamples) {
        this.owner = owner;
        this.floatSamples = floatSamples;
        int size = owner.maxRequiredFrameCount * owner.channelCount;
        this.input = new float[size];
        this.output = new float[size];
        this.pitch = new float[size];
        this.downSample = new float[owner.maxRequiredFrameCount];
    }

    public int bytesPerSample() {
        return floatSamples ? 4 : 2;
    }

    public float[] outputArray() {
        return output;
    }

    /** Grows buffer, which holds frameCount frames, to take additionalFrameCount more. */
    public float[] ensureSpace(float[] buffer, int frameCount, int additionalFrameCount) {
        int channels = owner.channelCount;
        int capacityFrames = buffer.length / channels;
        if (frameCount + additionalFrameCount <= capacityFrames) {
            return buffer;
        }
        return Arrays.copyOf(buffer, (3 * capacityFrames / 2 + additionalFrameCount) * channels);
    }

    public void ensureInputCapacity(int additionalFrameCount) {
        input = ensureSpace(input, owner.inputFrameCount, additionalFrameCount);
    }

    /** Appends byteCount bytes of whole frames from source after the queued input. */
    public void queueInput(int byteCount, ByteBuffer source) {
        int channels = owner.channelCount;
        int sampleCount = byteCount / (bytesPerSample() * channels) * channels;
        int offset = owner.inputFrameCount * channels;
        for (int i = 0; i < sampleCount; i++) {
            input[offset + i] = floatSamples ? source.getFloat() : source.getShort();
        }
        // A trailing part frame is consumed with the rest, as it cannot be processed alone.
        source.position(source.position() + byteCount - sampleCount * bytesPerSample());
    }

    /** Writes silence for frameCount frames from sample index offset. */
    public void zeroInput(int offset, int frameCount) {
        Arrays.fill(input, offset, offset + frameCount * owner.channelCount, 0f);
    }

    /** Writes the first frameCount output frames to target in the stream's sample format. */
    public void drainOutput(int frameCount, ByteBuffer target) {
        int sampleCount = frameCount * owner.channelCount;
        for (int i = 0; i < sampleCount; i++) {
            float value = output[i];
            if (floatSamples) {
                target.putFloat(value);
            } else {
                target.putShort((short) Math.max(-32768, Math.min(32767, Math.round(value))));
            }
        }
    }

    /** Forgets the pitch search history; the arrays keep their size for the next stream. */
    public void flush() {
        minDiff = 0;
        maxDiff = 0;
        prevMinDiff = 0;
    }

    /** Averages skip frames of all channels into each down-sampled value. */
    public void downSampleInput(int position, int skip) {
        int frameCount = owner.maxRequiredFrameCount / skip;
        int samplesPerValue = owner.channelCount * skip;
        position *= owner.channelCount;
        for (int i = 0; i < frameCount; i++) {
            float value = 0;
            for (int j = 0; j < samplesPerValue; j++) {
                value += input[position + i * samplesPerValue + j];
            }
            downSample[i] = value / samplesPerValue;
        }
    }

    /** The period in [minPeriod, maxPeriod] with the least average magnitude difference (first channel). */
    public int findPitchPeriodInRange(float[] samples, int position, int minPeriod, int maxPeriod) {
        int bestPeriod = 0;
        int worstPeriod = 255;
        float min = 1;
        float max = 0;
        position *= samples == downSample ? 1 : owner.channelCount;
        for (int period = minPeriod; period <= maxPeriod; period++) {
            float diff = 0;
            for (int i = 0; i < period; i++) {
                diff += Math.abs(samples[position + i] - samples[position + period + i]);
            }
            if (diff * bestPeriod < min * period) {
                min = diff;
                bestPeriod = period;
            }
            if (diff * worstPeriod > max * period) {
                max = diff;
                worstPeriod = period;
            }
        }
        this.minDiff = bestPeriod == 0 ? 0 : min / bestPeriod;
        this.maxDiff = worstPeriod == 0 ? 0 : max / worstPeriod;
        return bestPeriod;
    }

    /** Whether the previous period is the better estimate: this one matched poorly and much worse. */
    public boolean previousPeriodBetter(int prevPeriod) {
        if (minDiff == 0 || prevPeriod == 0) {
            return false;
        }
        if (maxDiff > minDiff * 3) {
            return false;
        }
        return !(minDiff * 2 <= prevMinDiff * 3);
    }
}
