package unnamed;

/** What a processing chain is told of the stream when it is flushed: where the stream starts. */
public final class StreamInfo {
    public final long positionOffsetUs;

    public StreamInfo(long positionOffsetUs) {
        this.positionOffsetUs = positionOffsetUs;
    }
}
