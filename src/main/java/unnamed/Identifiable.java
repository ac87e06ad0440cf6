package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * One source that a search can ask: its id (unique among the sources), the name shown on its
 * chip, a short label of its kind, the job that runs the query, and what to do with an entry that
 * the user picks from its results.
 */
public class Identifiable {
    public final String id;
    public final String name;
    public final String label;
    public final Object search;
    public final Function1 onSelected;

    public Identifiable(String id, String name, String label, Object search, Function1 onSelected) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.search = search;
        this.onSelected = onSelected;
    }
}
