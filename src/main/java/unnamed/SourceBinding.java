package unnamed;

/**
 * Ties a stream to the range loader that serves it: contentHolder holds the MediaRangeLoader,
 * which a failed request can release once the loader knows its addresses.
 */
public final class SourceBinding {
    public final ContentHolder contentHolder;

    public SourceBinding(ContentHolder contentHolder) {
        this.contentHolder = contentHolder;
    }
}
