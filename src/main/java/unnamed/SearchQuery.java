package unnamed;

import java.util.List;
import java.util.Set;

/**
 * What the home feed shows: the trending titles of the hero banner (items), one section per
 * discover category (sections, in category order), whether part of it could not be refreshed and
 * is older content (stale), and the keys of the categories whose refresh failed (failures).
 */
public final class SearchQuery {
    public final List items;
    public final List sections;
    public final boolean stale;
    public final Set failures;

    public SearchQuery(List items, List sections, boolean stale, Set failures) {
        items.getClass();
        sections.getClass();
        failures.getClass();
        this.items = items;
        this.sections = sections;
        this.stale = stale;
        this.failures = failures;
    }
}
