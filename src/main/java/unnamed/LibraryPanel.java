/*
 * Builds a vertical panel with a three-tab segmented strip above a swipe pager, with the strip and
 * pager wired to this panel, and the pager to the strip, through callback objects. The starting
 * tab is kept within the tab range at construction. A newly settled tab index is written to the
 * "ui_state" preferences. When the panel leaves its window, the current page's saved view state is
 * stored there as JSON.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Library panel with favorites, history and downloads tabs. */
public final class LibraryPanel extends LinearLayout {

    public HomePageView adapter;
    public final CoroutineScopeBase stateHolder;
    public final MenuAction tabLabelsSource;
    public final MenuAction favoritesSource;
    public final MainActivityActionHandler downloadsSource;
    public final MainActivityActionHandler historySource;
    public final MainActivityActionHandler savedPositionSource;
    public final MainActivityActionHandler pageSource;
    public final ActionTask3 pagerState;
    public final MainActivityActionHandler scrollSource;
    public final DownloadListView tabPrefs;
    public final SegmentedControl2 tabStrip;
    public final SwipePager pagerAdapter;
    public RecyclerView contentList;
    public int selectedTab;
    public List pendingItems;
    public List visibleItems;
    public final LinkedHashSet dirtyPages;

    public LibraryPanel(MainActivity activity, is_2 stateHolder, MenuAction tabLabelsSource, MenuAction favoritesSource, MainActivityActionHandler downloadsSource, MainActivityActionHandler historySource, MainActivityActionHandler savedPositionSource, MainActivityActionHandler pageSource, ActionTask3 pagerState, MainActivityActionHandler scrollSource, int initialTab) {
        super(activity);
        // getClass() serves as a null check: a null stateHolder throws NullPointerException here,
        // before any field is set.
        stateHolder.getClass();
        this.stateHolder = stateHolder;
        this.tabLabelsSource = tabLabelsSource;
        this.favoritesSource = favoritesSource;
        this.downloadsSource = downloadsSource;
        this.historySource = historySource;
        this.savedPositionSource = savedPositionSource;
        this.pageSource = pageSource;
        this.pagerState = pagerState;
        this.scrollSource = scrollSource;
        // Bounds 0 and 2 are the indexes of the three tab names built below, so the strip and
        // pager never start out of range.
        selectedTab = AppUtils.coerceInInt(initialTab, 0, 2);
        tabPrefs = new DownloadListView(activity, stateHolder);
        List names = CollectionUtils.listOf(new String[]{"我的收藏", "浏览记录", "下载"});
        // The strip starts on the same index as the pager below, so both show the same tab before
        // any user input.
        tabStrip = new SegmentedControl2(activity, names, selectedTab, new DispatchLambda(1, this, LibraryPanel.class, "requestTab", "requestTab(I)V", 0, (byte) 4));
        visibleItems = (List) tabLabelsSource.run();
        dirtyPages = new LinkedHashSet();
        // Page count is names.size(), so pages and tab labels stay in step. The pager starts on
        // selectedTab and reports back through the four callbacks, one of which drives the strip's
        // preview.
        pagerAdapter = new SwipePager(
                activity,
                selectedTab,
                names.size(),
                new DispatchLambda(1, this, LibraryPanel.class, "content", "content(I)Landroid/view/View;", 0, (byte) 1),
                new DispatchLambda(1, tabStrip, SegmentedControl2.class, "preview", "preview(F)V", 0, (byte) 2),
                new BoundMethodReference(2, this, LibraryPanel.class, "rememberPosition", "rememberPosition(ILandroid/view/View;)V", 0, (byte) 0),
                new DispatchLambda(1, this, LibraryPanel.class, "settleTab", "settleTab(I)V", 0, (byte) 3));
        setOrientation(VERTICAL);
        // -1 is MATCH_PARENT, so the strip spans the width, less its 20dp side margins, at a fixed
        // 48dp height.
        LinearLayout.LayoutParams stripParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(activity, 48));
        stripParams.setMargins(AppHelpers.dpToPx(activity, 20), AppHelpers.dpToPx(activity, 4), AppHelpers.dpToPx(activity, 20), AppHelpers.dpToPx(activity, 14));
        addView(tabStrip, stripParams);
        // Zero height with weight 1 makes the pager take all vertical space left below the strip.
        addView(pagerAdapter, new LinearLayout.LayoutParams(-1, 0, 1.0F));
    }

    // Lets the tab callbacks reach the private settleTab.
    public static final void settleTabOf(LibraryPanel panel, int tabIndex) {
        panel.settleTab(tabIndex);
    }

    /**
     * The strip is updated even when the index is unchanged. Preferences are written only when the
     * index actually changes, so repeated settles on one tab cost no disk write.
     */
    private final void settleTab(int tabIndex) {
        tabStrip.selectTab(tabIndex, false);
        if (tabIndex == selectedTab) {
            return;
        }
        selectedTab = tabIndex;
        getContext().getSharedPreferences("ui_state", 0).edit().putInt("library_tab", tabIndex).apply();
    }

    /**
     * Saves the hierarchy state of content into a Bundle, keeps only int-array entries, and stores
     * them as a JSON object under a key built from "library_position_" and position. Entries of
     * any other type are skipped because getIntArray returns null for them.
     */
    public final void savePosition(View content, int position) {
        try {
            Bundle state = new Bundle();
            Dispatchers2.saveHierarchyState(state, content, "root");
            JSONObject snapshot = new JSONObject();
            Iterator keys = state.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                int[] values = state.getIntArray(key);
                if (values == null) continue;
                List list;
                // An array of length 0 becomes the shared empty list, length 1 a single-item list,
                // and longer arrays a boxed copy. For example, {3, 7} becomes [3,7] in the JSON.
                if (values.length == 0) {
                    list = EmptyListHolder.EMPTY;
                } else if (values.length == 1) {
                    list = CoreHelpers.singleItemList(values[0]);
                } else {
                    ArrayList boxed = new ArrayList<>(values.length);
                    for (int value : values) {
                        boxed.add(Integer.valueOf(value));
                    }
                    list = boxed;
                }
                snapshot.put(key, new JSONArray(list));
            }
            getContext().getSharedPreferences("ui_state", 0).edit().putString(CommonUtils2.appendInt("library_position_", position), snapshot.toString()).apply();
        } catch (Throwable thrown) {
            // Rethrows the original failure, including a checked JSONException, unchanged and
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Reads the view of the pager's current page. When none is stored for it, nothing is saved
        // and detaching goes on as normal.
        View current = (View) pagerAdapter.pageViews.get(pagerAdapter.selectedPage);
        if (current != null) savePosition(current, selectedTab);
        super.onDetachedFromWindow();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this throws the given throwable itself. The declared return value is
        // never produced.
        throw (T) thrown;
    }
}
