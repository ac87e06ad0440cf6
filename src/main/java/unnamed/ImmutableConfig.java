package unnamed;

/**
 * A Format built by a stream reader from the stream's own headers.
 */
public final class ImmutableConfig extends Format {
    public ImmutableConfig(FormatBuilder builder) {
        super(builder);
    }
}
