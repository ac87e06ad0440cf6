package unnamed;

import java.io.IOException;

/**
 * Thrown when a new segment index starts after the old one ends, so that the segments in between
 * can no longer be loaded and the position has fallen behind what the source still offers.
 */
public final class SegmentGapException extends IOException {
    public SegmentGapException() {
        super();
    }
}
