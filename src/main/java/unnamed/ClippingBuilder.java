package unnamed;

/** Collects a media item's clipping: start and end positions (Long.MIN_VALUE: to the end). */
public final class ClippingBuilder {
    public long startPositionMs;
    public long endPositionMs = Long.MIN_VALUE;
    public boolean relativeToLiveWindow;
    public boolean relativeToDefaultPosition;
    public boolean startsAtKeyFrame;
}
