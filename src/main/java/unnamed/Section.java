/*
 * Holds one section's display title, integer order, key and a set of tags, all fixed at
 * construction.
 */
package unnamed;

import java.util.Set;

public final class Section {
    public final int order;
    public final String title;
    public final String key;
    public final Set tags;

    public Section(String title, int order, String key, Set tags) {
        this.order = order;
        this.title = title;
        this.key = key;
        this.tags = tags;
    }
}
