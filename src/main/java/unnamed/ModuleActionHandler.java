/*
 * Callback for MainActivity's module pages whose kind selects one of three steps. Kind 0 saves a
 * module configuration map, drops that module's cached source data and reloads the page. Kind 1
 * stores a source map, resets paging and the search query, then starts a fetch whose completion is
 * a new kind 2 handler. Kind 2 stores the returned list and renders it.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ModuleActionHandler implements Callback {
    public final byte kind;
    public final MainActivity activity;
    public final String query;
    public final Catalog target;

    public ModuleActionHandler(final MainActivity activity, final String query, final Catalog target, final byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.query = query;
        this.target = target;
    }

    /**
     * This constructor fixes kind to 2 and takes target before query, the reverse order of the
     * other constructor.
     */
    public ModuleActionHandler(final MainActivity activity, final Catalog target, final String query) {
        this.kind = 2;
        this.activity = activity;
        this.target = target;
        this.query = query;
    }

    @Override
    public final java.lang.Object invoke(final java.lang.Object o) {
        final byte kind = this.kind;
        final String query = this.query;
        final Catalog target = this.target;
        final MainActivity activity = this.activity;
        final Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                final Map map = (Map)o;
                final int baseMarginDp = MainActivity.BASE_MARGIN_DP;
                // getClass throws NullPointerException on a null map before anything else runs.
                map.getClass();
                // When hasAccess returns true, nothing is saved or reloaded and Unit is still
                // returned.
                if (!activity.hasAccess()) {
                    final ModuleManager repository = activity.repository;
                    if (repository == null) {
                        // An uninitialized repository throws instead of saving.
                        Intrinsics.throwUninitialized("repository");
                        throw null;
                    }
                    repository.saveConfig(query, target, map);
                    // The cache key is "module:" followed by query, so the reload below does not
                    // reuse stale data for that module.
                    activity.removeSourceData("module:".concat(query));
                    activity.loadPage(query, target, true);
                }
                return unit;
            }
            case 1: {
                final Map map = (Map)o;
                final int baseMarginDp = MainActivity.BASE_MARGIN_DP;
                map.getClass();
                activity.sourceMap = map;
                // Paging restarts at 1 with an empty search query before the new fetch begins.
                activity.pageNumber = 1;
                activity.searchQuery = "";
                activity.startFetch("\u6b63\u5728\u641c\u7d22", new SuspendWrapper(activity, query, target, null, (byte)1), new ModuleActionHandler(activity, target, query));
                return unit;
            }
            default: {
                final List list = (List)o;
                final int baseMarginDp = MainActivity.BASE_MARGIN_DP;
                list.getClass();
                activity.currentFilter2 = target;
                // The list is copied into a fresh ArrayList, so allItems does not share the list
                // passed in.
                activity.allItems = new ArrayList<>(list);
                activity.renderItems(query);
                return unit;
            }
        }
    }
}
