package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * One selectable category of a source: its id ("catalogId:key:value"), its title, the catalog it
 * opens and the preset filter values (params) that select it. selectable says whether the
 * category is offered (it is unless the source marks its option otherwise). Screens read the same
 * values under their own names: name or route for the id; label or b for the title; c, filter,
 * item or config for the catalog; d for the params; enabled or hidden for selectable. All are set
 * together.
 */
public final class ActionTarget {
    public final String id;
    public final String name;
    public final String route;
    public final String title;
    public final String label;
    public final String b;
    public final Catalog catalog;
    public final Catalog c;
    public final Catalog filter;
    public final Catalog item;
    public final Catalog config;
    public final Map params;
    public final Map d;
    public final boolean selectable;
    public final boolean enabled;
    public final boolean hidden;

    public ActionTarget(String id, String title, Catalog catalog, Map params, boolean selectable) {
        this.id = id;
        this.name = id;
        this.route = id;
        this.title = title;
        this.label = title;
        this.b = title;
        this.catalog = catalog;
        this.c = catalog;
        this.filter = catalog;
        this.item = catalog;
        this.config = catalog;
        this.params = params;
        this.d = params;
        this.selectable = selectable;
        this.enabled = selectable;
        this.hidden = selectable;
    }

    /**
     * Bit 8 of defaults gives no preset values and bit 16 makes the category selectable.
     */
    public ActionTarget(String id, String title, Catalog catalog, Map params, int defaults) {
        this(id, title, catalog, (defaults & 8) != 0 ? Collections.emptyMap() : params, (defaults & 16) != 0);
    }
}
