package unnamed;

/**
 * The PCM format that an audio processing stage takes or gives: sample rate, channel count and
 * encoding (2 = 16-bit, 4 = float). NOT_SET stands for a stage that is not configured or passes
 * audio through.
 */
public final class AudioFormatConfig {
    public static final AudioFormatConfig NOT_SET = new AudioFormatConfig(-1, -1, -1);
    // Both names are used for the one "no output format" value, so stages compare it by identity.
    public static final AudioFormatConfig UNSET = NOT_SET;

    public final int sampleRate;
    public final int channelCount;
    public final int encoding;

    public AudioFormatConfig(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioFormatConfig)) return false;
        AudioFormatConfig other = (AudioFormatConfig) o;
        return sampleRate == other.sampleRate && channelCount == other.channelCount && encoding == other.encoding;
    }

    @Override
    public int hashCode() {
        return (sampleRate * 31 + channelCount) * 31 + encoding;
    }

    @Override
    public String toString() {
        return "AudioFormat[sampleRate=" + sampleRate + ", channelCount=" + channelCount + ", encoding=" + encoding + "]";
    }
}
