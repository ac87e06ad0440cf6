/*
 * Plain public fields with no checks or defaults beyond Java's, so format, frames, durations and
 * offsets stay null and the numbers zero until set.
 */
package unnamed;

/**
 * The mutable values that FrameConfig takes a snapshot of.
 */
public final class FrameConfigBuilder {
    public int id;
    public int kind;
    public long scale;
    public long parentScale;
    public long duration;
    public long innerDuration;
    public Format format;
    public boolean enabled;
    public FrameRange[] frames;
    public int sizeLength;
    public LongList durations;
    public LongList offsets;
    public boolean sparse;
    public int capacity;
}
