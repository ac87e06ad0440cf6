package unnamed;

/**
 * The second half of a ResultPair: the action that ErrorThrower runs for the pair through a().
 */
public interface TrackMetadata {
    void a();
}
