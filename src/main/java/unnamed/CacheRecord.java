package unnamed;

/**
 * A parsed programme guide with the time it was fetched (the cache file's modification time when
 * read back from disk). Callers read the guide as document, guide or a.
 */
public final class CacheRecord {
    public final GuideDocument document;
    public final long fetchedAt;

    public final GuideDocument guide;
    public final GuideDocument a;

    public CacheRecord(GuideDocument document, long fetchedAt) {
        document.getClass();
        this.document = document;
        this.fetchedAt = fetchedAt;
        this.guide = document;
        this.a = document;
    }
}
