package unnamed;

import java.util.AbstractMap;

/** A map entry that cannot be changed, such as a key with its live value list. */
public final class ImmutableMapEntry extends AbstractMap.SimpleImmutableEntry {
    public ImmutableMapEntry(Object key, Object value) {
        super(key, value);
    }
}
