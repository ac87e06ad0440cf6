package unnamed;

/** A named value, as ItemListWrapper hands it on in a pair. */
public final class EntryRecord {
    public final String name;
    public final Object value;

    public EntryRecord(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
