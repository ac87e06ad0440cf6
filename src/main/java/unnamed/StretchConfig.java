package unnamed;

/**
 * The sizes and positions of a time stretcher: pitch periods from minPeriod to maxPeriod frames
 * are searched over historySize frames; inputWriteIndex, outputWriteIndex and overlapIndex count
 * the frames held in each buffer, and windowLength and frameOffset are the old and new rate
 * positions that resampling interpolates between.
 */
public final class StretchConfig {
    public final int channels;
    public final int minPeriod;
    public final int maxPeriod;
    public final int historySize;
    public int inputWriteIndex;
    public int outputWriteIndex;
    public int overlapIndex;
    public int windowLength;
    public int frameOffset;

    public StretchConfig(int sampleRate, int channels) {
        this.channels = channels;
        // Pitch periods between 65 Hz and 400 Hz are looked for, over two of the longest.
        this.minPeriod = sampleRate / 400;
        this.maxPeriod = sampleRate / 65;
        this.historySize = this.maxPeriod * 2;
    }
}
