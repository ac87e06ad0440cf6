/*
 * Holds an immutable set of frame and timing settings copied field by field from a
 * FrameConfigBuilder, and toBuilder copies every field back so a changed copy can be built. Arrays
 * and lists are passed by reference in both directions, so frames, durations and offsets are
 * shared between a config and the builders made from it.
 */
package unnamed;

import java.util.Objects;

public final class FrameConfig
{
    public final int id;
    public final int kind;
    public final long scale;
    public final long parentScale;
    public final long duration;
    public final long innerDuration;
    public final Format format;
    public final boolean enabled;
    public final FrameRange[] frames;
    public final int sizeLength;
    public final LongList durations;
    public final LongList offsets;
    public final boolean sparse;
    public final int capacity;
    
    public FrameConfig(final FrameConfigBuilder frameConfigBuilder) {
        this.id = frameConfigBuilder.id;
        this.kind = frameConfigBuilder.kind;
        this.scale = frameConfigBuilder.scale;
        this.parentScale = frameConfigBuilder.parentScale;
        this.duration = frameConfigBuilder.duration;
        this.innerDuration = frameConfigBuilder.innerDuration;
        // The format is the only field checked; construction throws a NullPointerException when
        // the builder's format is null.
        this.format = Objects.requireNonNull(frameConfigBuilder.format);
        this.enabled = frameConfigBuilder.enabled;
        this.frames = frameConfigBuilder.frames;
        this.sizeLength = frameConfigBuilder.sizeLength;
        this.durations = frameConfigBuilder.durations;
        this.offsets = frameConfigBuilder.offsets;
        this.sparse = frameConfigBuilder.sparse;
        this.capacity = frameConfigBuilder.capacity;
    }
    
    /**
     * Returns a new builder on each call, and because this config's fields are final, changes to
     * the builder's fields never alter this config.
     */
    public final FrameConfigBuilder toBuilder() {
        final FrameConfigBuilder frameConfigBuilder = new FrameConfigBuilder();
        frameConfigBuilder.id = this.id;
        frameConfigBuilder.kind = this.kind;
        frameConfigBuilder.scale = this.scale;
        frameConfigBuilder.parentScale = this.parentScale;
        frameConfigBuilder.duration = this.duration;
        frameConfigBuilder.innerDuration = this.innerDuration;
        frameConfigBuilder.format = this.format;
        frameConfigBuilder.enabled = this.enabled;
        frameConfigBuilder.frames = this.frames;
        frameConfigBuilder.sizeLength = this.sizeLength;
        frameConfigBuilder.durations = this.durations;
        frameConfigBuilder.offsets = this.offsets;
        frameConfigBuilder.sparse = this.sparse;
        frameConfigBuilder.capacity = this.capacity;
        return frameConfigBuilder;
    }
}
