package unnamed;

/** A forced selection within one track group: the group and the indices (value) of its tracks. */
public final class FilterEntry {
    public final EntryKey key;
    public final ImmutableList value;

    public FilterEntry(EntryKey key, ImmutableList value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FilterEntry)) {
            return false;
        }
        FilterEntry other = (FilterEntry) obj;
        return this.key.equals(other.key) && this.value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode() + this.value.hashCode() * 31;
    }
}
