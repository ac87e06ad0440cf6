package unnamed;

import java.nio.ByteBuffer;

/**
 * The sample buffers of a time stretcher in one sample format: input, output and overlap
 * (pitch) buffers, the period search over them, and the copying in and out of byte buffers.
 */
public interface StretchBuffers {
    void flush();

    int getBytesPerSample();

    void computeAverages(int position, int skip);

    int findBestPeriod(int position, int minPeriod, int maxPeriod);

    int findAveragePeriod(int minPeriod, int maxPeriod);

    boolean isPeriodValid();

    void interpolate(int position, long inputSampleRate, long outputSampleRate);

    void commitPeriod();

    void crossfade(int frameCount, int channels, int outPosition, int rampDownPosition, int rampUpPosition);

    void clearRange(int position, int frameCount);

    Object getInputBuffer();

    Object getOutputBuffer();

    Object getOverlapBuffer();

    void queueInput(int byteCount, ByteBuffer buffer);

    void drainOutput(int frameCount, ByteBuffer buffer);

    void growInput(int frameCount);

    void growOutput(int frameCount);

    void growOverlap(int frameCount);
}
