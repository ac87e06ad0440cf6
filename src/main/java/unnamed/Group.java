package unnamed;

import java.util.LinkedHashSet;

/**
 * The back-press slots registered in one place, in the order added, and the scheduler that picks
 * the one that takes the next back press.
 */
public final class Group {
    public final LinkedHashSet members = new LinkedHashSet();
    public final Object scheduler = new Scheduler(this);
}
