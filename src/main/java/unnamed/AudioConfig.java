package unnamed;

/**
 * What an AAC AudioSpecificConfig says: the sample rate, the channel count and the codecs string
 * ("mp4a.40.N").
 */
public final class AudioConfig {
    public final int sampleRate;
    public final int channelCount;
    public final String codecs;

    public AudioConfig(int sampleRate, int channelCount, String codecs) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.codecs = codecs;
    }
}
