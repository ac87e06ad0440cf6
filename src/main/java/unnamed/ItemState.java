package unnamed;

/**
 * One browse-history entry: the media entry, the id of the source or module it came from, and
 * when it was viewed (epoch milliseconds). The screens name the same values in their own words
 * (id, key, moduleId or sourceKey for the source; entry, item, record or target for the entry), so
 * each name is kept and all are set together.
 */
public final class ItemState {
    public final String id;
    public final String key;
    public final String moduleId;
    public final String sourceKey;
    public final MediaEntry entry;
    public final MediaEntry item;
    public final MediaEntry record;
    public final MediaEntry target;
    public final long timestamp;

    public ItemState(String id, MediaEntry entry, long timestamp) {
        this.id = id;
        this.key = id;
        this.moduleId = id;
        this.sourceKey = id;
        this.entry = entry;
        this.item = entry;
        this.record = entry;
        this.target = entry;
        this.timestamp = timestamp;
    }
}
