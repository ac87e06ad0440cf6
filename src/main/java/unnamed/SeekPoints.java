package unnamed;

/**
 * The name the seek maps use for az1.
 */
public final class SeekPoints extends az1 {
    public SeekPoints(SeekPoint first, SeekPoint second) {
        super(first, second);
    }
}
