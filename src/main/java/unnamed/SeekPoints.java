package unnamed;

/**
 * The name the seek maps use for SeekPointsBase.
 */
public final class SeekPoints extends SeekPointsBase {
    public SeekPoints(SeekPoint first, SeekPoint second) {
        super(first, second);
    }
}
