package unnamed;

/**
 * An unseekable map of unknown duration, for streams read once from the start.
 */
public final class UnseekableMap extends UnseekableSeekMap {
    public UnseekableMap() {
        super(-9223372036854775807L);
    }
}
