/*
 * Replaces a module's content view and then records its current filter values in a navigation
 * route. The previous BrowseGridLayout is released, and a new one is built with search, channel
 * and list-selection actions, stored in the shared holder and on the activity, and attached
 * full-size. Values loaded from the repository are overlaid with the state params and extras. They
 * are then picked for the current items and narrowed to keys found in the state params. Up to 64
 * supported, de-duplicated fields are encoded as size-capped JSON and passed to applyFilter.
 */
package unnamed;

import kotlin.Unit;
import java.util.Set;

import kotlin.collections.MapsKt;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModuleWallTask implements Task {
    public final CatalogueHolder webViewHolder;
    public final FrameLayout contentContainer;
    public final ActionTarget moduleState;
    public final CatalogueHolder extrasHolder;
    public final MainActivity activity;
    public final CatalogueHolder itemsHolder;
    public final String moduleId;
    public final int moduleIndex;
    public final LinearLayout tabBar;
    public final HorizontalScrollView tabScroll;
    public final CatalogueHolder stateHolder;

    public ModuleWallTask(CatalogueHolder webViewHolder, FrameLayout contentContainer, ActionTarget moduleState, CatalogueHolder extrasHolder, MainActivity activity, CatalogueHolder itemsHolder, String moduleId, int moduleIndex, LinearLayout tabBar, HorizontalScrollView tabScroll, CatalogueHolder stateHolder) {
        this.webViewHolder = webViewHolder;
        this.contentContainer = contentContainer;
        this.moduleState = moduleState;
        this.extrasHolder = extrasHolder;
        this.activity = activity;
        this.itemsHolder = itemsHolder;
        this.moduleId = moduleId;
        this.moduleIndex = moduleIndex;
        this.tabBar = tabBar;
        this.tabScroll = tabScroll;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object run() {
        int i = MainActivity.BASE_MARGIN_DP;
        BrowseGridLayout browseLayout = (BrowseGridLayout) webViewHolder.value;
        // The previous layout ends its browse restore and cancels its loads before it is replaced.
        if (browseLayout != null) {
            browseLayout.release();
        }
        // Clears the container so that only the new layout is shown.
        contentContainer.removeAllViews();
        Map stateParams = moduleState.params;
        Map extras = (Map) extrasHolder.value;
        // On a key clash the extras win, because MapsKt.plus lets the right-hand map override the
        // left.
        Map mergedParams = MapsKt.plus(stateParams, extras);
        MainActivity.buildFilterOptions(moduleState, itemsHolder, extrasHolder, stateHolder, tabScroll, tabBar, activity, moduleId);
        is_2 scope = activity.coroutineScope;
        SearchAction searchAction = new SearchAction(activity, moduleId, moduleState, mergedParams, null, (byte)2);
        ChannelActions channelActions = new ChannelActions(activity, moduleId, (byte)3);
        ListSelectionAction action = new ListSelectionAction(moduleState, itemsHolder, extrasHolder, stateHolder, tabScroll, tabBar, activity, moduleId);
        BrowseGridLayout layout = new BrowseGridLayout(activity, scope, searchAction, channelActions, action, null, 32);
        // Storing the layout in the holder lets the next run find and release it; the activity
        // also keeps it as its current filter state.
        webViewHolder.value = layout;
        activity.filterState = layout;
        // -1 is MATCH_PARENT, so the layout fills the container in both directions.
        contentContainer.addView(layout, new FrameLayout.LayoutParams(-1, -1));
        List items = (List) itemsHolder.value;
        ModuleManager manager = activity.repository;
        // A null repository ends the run with an exception before any values are loaded.
        if (manager == null) {
            CoreHelpers.N("repository");
            throw null;
        }
        Map fetchedValues = manager.loadFieldValues(moduleId, moduleState.filter);
        // Later maps override earlier ones: fetched values give way to state params, and these in
        // turn give way to the current extras.
        Map combined = MapsKt.plus(fetchedValues, stateParams);
        Map picked = DrawableFactory.pickValues(items, MapsKt.plus(combined, (Map) extrasHolder.value));
        Set stateKeys = stateParams.keySet();
        // Only keys present in the state params are kept, so a field without a state entry never
        // reaches the route.
        Map retained = MapsKt.filterKeys(picked, key -> stateKeys.contains(key));
        String moduleIndexStr = String.valueOf(moduleIndex);
        Iterable items2 = (List) itemsHolder.value;

        items2.getClass();
        JSONObject json = new JSONObject();
        // The first item seen for each field id is kept, and list order is preserved.
        HashSet seen = new HashSet();
        ArrayList filtered = new ArrayList();
        for (Object item : items2) {
            if (seen.add(((FormField)item).id)) {
                filtered.add(item);
            }
        }
        ArrayList settings = new ArrayList();
        for (Object item : filtered) {
            if (ControlUtils.isSupportedSetting((FormField)item)) {
                settings.add(item);
            }
        }
        // At most 64 supported fields are written, taken from the front of the list.
        List limited = CollectionUtils.take(settings, 64);
        for (Object item : limited) {
            FormField field = (FormField)item;
            String value = (String)retained.get(field.id);
            if (value != null) {
                // A value longer than 1024 characters is dropped entirely rather than truncated.
                if (value.length() > 1024) value = null;
                if (value != null) {
                    try {
                        json.put(field.id, value);
                    } catch (JSONException e) {
                        // The checked JSONException is rethrown as-is without being wrapped.
                        throw rethrowUnchecked(e);
                    }
                }
            }
        }
        String encoded = json.toString();
        // If the encoded JSON is longer than 4096 characters, it is replaced by an empty object,
        // so the route carries no filter values rather than a partial set.
        if (encoded.length() > 4096) encoded = null;
        if (encoded == null) encoded = "{}";
        NavRoute route = new NavRoute("module_wall", moduleId, moduleIndexStr, encoded, moduleState.id, null, 224);
        MainActivity.applyFilter(activity, route);
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because the cast to T is erased at runtime, the original exception object propagates;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
