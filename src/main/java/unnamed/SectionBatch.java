package unnamed;

import java.util.LinkedHashSet;

/**
 * The home feed's refresh batch: the sections still waiting for a refresh (pending), the ones
 * whose refresh load is running (refreshing), and the number of the current batch (id), which
 * the diagnostics log carries.
 */
public final class SectionBatch {
    public final byte kind;
    public final LinkedHashSet pending = new LinkedHashSet();
    public final LinkedHashSet refreshing = new LinkedHashSet();
    public int id;

    public SectionBatch(byte kind) {
        this.kind = kind;
    }
}
