/*
 * Wraps each incoming Map.Entry in a TransformedEntry that shares this Function2. Input that is
 * not an entry fails with ClassCastException.
 */
package unnamed;

import java.util.Map;

public final class EntryWrapperFunction implements ValueMapper {
    public final Function2 source;

    public EntryWrapperFunction(Function2 entrySource) {
        this.source = entrySource;
    }

    @Override // unnamed.ValueMapper
    public final Object apply(Object obj) {
        return new TransformedEntry((Map.Entry) obj, this.source);
    }
}
