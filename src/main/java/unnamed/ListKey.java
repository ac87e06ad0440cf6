package unnamed;

import java.util.List;

/**
 * Value key made of an item list, a count and a version.
 */
public final class ListKey {
    public final EngineImmutableList items;
    public final int count;
    public final long version;

    public ListKey(List list, int count, long version) {
        // Items are held through EngineImmutableList.j, and equality compares that copy, not the caller's list.
        this.items = EngineImmutableList.j(list);
        this.count = count;
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ListKey)) {
            return false;
        }
        ListKey listKey = (ListKey) other;
        return this.items.equals(listKey.items) && this.count == listKey.count && this.version == listKey.version;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using multiplier 31, so equal keys
        // hash alike.
        return ((this.items.hashCode() * 31) + this.count) * 31 + CommonUtils.hashLong(this.version);
    }
}
