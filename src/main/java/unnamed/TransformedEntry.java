package unnamed;

import java.util.Map;

/**
 * getValue is not cached: mapper.invoke(key, value) runs again on every call, while the key passes
 * through unchanged.
 */
public final class TransformedEntry extends AbstractMapEntry {

    public final Map.Entry entry;
    public final Function2 mapper;

    public TransformedEntry(Map.Entry entry, Function2 mapper) {
        super(0);
        this.entry = entry;
        this.mapper = mapper;
    }

    @Override
    public final Object getKey() {
        return this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        Object key = this.entry.getKey();
        Object v = this.entry.getValue();
        return this.mapper.invoke(key, v);
    }
}
