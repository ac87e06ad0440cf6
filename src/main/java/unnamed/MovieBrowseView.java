/*
 * Builds a movie browsing screen: a search row, a scrolling row of category chips, a filter row
 * (genre, year, sort, density), a status line and a pull-to-refresh poster grid. Items, page,
 * filters and saved layout state live in the ScrollState passed in, so a new view can rebind them
 * instead of reloading. load starts a BrowseLoadJob in the view's own child scope and keeps the
 * handle, so refreshBrowse can cancel it. The loading flag stops overlapping loads. Restore flags
 * and counters are captured by each job and bumped whenever a restore starts, or when reset or
 * saveRestoreState runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.util.Collections;
import java.util.List;

public final class MovieBrowseView extends LinearLayout implements BrowseScreen {
    public final MainActivityActionHandler onClick;
    public final MainActivityActionHandler onLongClick;
    public final AppDependencies dependencies;
    public final ScrollState memory;
    public final VodApiClient apiClient;
    public final SharedPreferences prefs;
    public final RecyclerView gridView;
    public final LinearLayout chipRow;
    public final LinearLayout filterRow;
    public final LinearLayout searchBar;
    public final TextView countText;
    public final PullRefreshLayout pullRefresh;
    public final ContextScope scope;
    /**
     * Read through the BrowseScreen accessors. Changing it goes through setBrowseRestoreActive,
     * which also updates restoreCount and scrollRestorePending.
     */
    public boolean browseRestoreActive;
    public int browseRestoreGeneration;
    public int columnCount;
    public boolean loading;
    public boolean exhausted;
    public boolean cancelled;
    /**
     * Handle of the running page load, or null when none. refreshBrowse uses it to cancel.
     */
    public LoggingErrorHandler loadJob;
    public boolean reloadPending;
    public boolean scrollRestorePending;
    /**
     * Incremented each time restore mode is switched on. load passes its current value to the job.
     */
    public int restoreCount;

    /**
     * A "trending" category with any genre, year or sort set is first switched to "movie" and the
     * chips are redrawn. Then refreshBrowse cancels any running job. It must come first because
     * load returns early while loading is still true. Clearing layoutState before bindAdapter
     * keeps the fresh adapter at the top.
     */
    public final void reset() {
        if (CoreHelpers.a(this.memory.category, "trending") && (!StringUtils2.isBlank(this.memory.genre)
                || !StringUtils2.isBlank(this.memory.year) || !StringUtils2.isBlank(this.memory.sort))) {
            this.memory.category = "movie";
            this.refreshFilters();
        }
        int generation = this.getBrowseRestoreGeneration();
        this.browseRestoreGeneration = generation + 1;
        this.setBrowseRestoreActive(false);
        this.refreshBrowse();
        this.exhausted = false;
        this.reloadPending = false;
        this.memory.items.clear();
        this.memory.page = 0;
        this.memory.hasMore = true;
        this.memory.layoutState = null;
        this.bindAdapter();
        this.gridView.scrollToPosition(0);
        this.load(true);
    }

    @Override
    public final BrowseSnapshot getBrowseState() {
        ScrollState s = this.memory;
        // The sixth value is true once the view's scope is no longer active, for example after
        // saveRestoreState cancelled it.
        return new BrowseSnapshot(
                s.items.size(),
                s.page,
                this.loading,
                s.hasMore,
                this.exhausted,
                !MediaUtils.isScopeActive(this.scope),
                this.reloadPending
        );
    }

    @Override
    public final void refreshBrowse() {
        // Detaching the client delegate happens even when no job is running. The stop message and
        // cancelled flag are set only when a job was actually cancelled.
        apiClient.delegate = null;
        LoggingErrorHandler job = loadJob;
        if (job != null) {
            loadJob = null;
            loading = false;
            cancelled = true;
            job.cancel(null);
            countText.setText("已停止加载 · 点此继续");
        }
    }

    @Override
    public final void clearBrowse() {
        // Page 0 means nothing has loaded yet, so the load starts over. Otherwise it continues
        // with the next page.
        this.load(this.memory.page == 0);
    }

    public final void bindAdapter() {
        final Parcelable scrollState = this.memory.layoutState;
        // A new adapter is built over the same shared items list. Saved layout state is applied
        // afterwards, so the restored position refers to the new adapter's items.
        this.gridView.setAdapter(new PosterAdapter(this.scope, this.memory.items,
                this.onClick,
                this.onLongClick, false));
        final Parcelable scrollState2 = scrollState;
        if (scrollState2 != null) {
            final RecyclerView.LayoutManager layoutManager = this.gridView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(scrollState2);
            }
        }
    }

    /**
     * The scroll position is stored in memory before the scope is cancelled, so a later
     * bindAdapter can return the grid to the same place.
     */
    public final void saveRestoreState() {
        this.browseRestoreGeneration = this.getBrowseRestoreGeneration() + 1;
        this.setBrowseRestoreActive(false);
        final RecyclerView.LayoutManager layoutManager = this.gridView.getLayoutManager();
        final Parcelable scrollState = (layoutManager != null) ? layoutManager.onSaveInstanceState() : null;
        this.memory.layoutState = scrollState;
        MediaUtils.cancelScope(this.scope);
    }

    /**
     * Ignored while a load is running. A non-reset load is also ignored once hasMore is false. A
     * reset still runs, and a load at page 0 is treated as a reset.
     */
    public final void load(final boolean reset) {
        if (!this.loading) {
            if (!reset) {
                if (!this.memory.hasMore) {
                    return;
                }
            }
            final boolean targetReset = reset || this.memory.page == 0;
            final boolean restoring = this.getBrowseRestoreActive();
            final int generation = this.restoreCount;
            this.loading = true;
            this.exhausted = false;
            this.cancelled = false;
            this.countText.setText("正在加载海报…");
            // The job is created lazily and started only after loadJob holds it, so refreshBrowse
            // can always reach a job that is already running.
            LoggingErrorHandler value = AppHelpers.startAsyncDefault(
                    this.scope, null, StartMode.LAZY, new BrowseLoadJob(
                            this,
                            reset,
                            targetReset,
                            restoring,
                            generation,
                            null,
                            (byte) 0
                    ),
                    1
            );
            this.loadJob = value;
            value.start();
        }
    }

    public final void refreshFilters() {
        final ScrollState s = this.memory;
        final LinearLayout searchBar = this.searchBar;
        if (searchBar != null) {
            // 8 is View.GONE and 0 is View.VISIBLE: the search row shows only when a query is set.
            searchBar.setVisibility(StringUtils2.isBlank(s.query) ? 8 : 0);
        }
        this.chipRow.removeAllViews();
        final LinearLayout chipRow = this.chipRow;
        final Context context = this.getContext();
        final int dpToPx = AppHelpers.dpToPx(context, 16);
        final Context context2 = this.getContext();
        chipRow.setPadding(dpToPx, 0, AppHelpers.dpToPx(context2, 16), 0);
        // Each category pair gives a label and a value. A chip is drawn as selected when its value
        // equals the current category.
        for (final Pair2 eg : (List<Pair2>) DiscoverCategories.CATEGORIES) {
            final String str = (String) eg.first;
            final String value = (String) eg.second;
            final Context context3 = this.getContext();
            final TextView smallButton = AppHelpers.createSmallButton(context3, str, CoreHelpers.a(s.category, value),
                    new ActionTask(this, value, (byte) 12));
            final Context context4 = this.getContext();
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(context4, 48));
            final Context context5 = this.getContext();
            layoutParams.rightMargin = AppHelpers.dpToPx(context5, 7);
            chipRow.addView(smallButton, layoutParams);
        }
        this.filterRow.removeAllViews();
        // 16 is Gravity.CENTER_VERTICAL.
        this.filterRow.setGravity(16);
        addFilterChip(this, "类型", StringUtils2.isBlank(s.genre) ? "不限" : "已选", new OptionPickerAction(this, (byte) 1));
        final String year = s.year;
        addFilterChip(this, "年份", StringUtils2.isBlank(year) ? "不限" : year, new OptionPickerAction(this, (byte) 2));
        final String sort = s.sort;
        final String str2;
        // The sort chip shows rating or newest for those two keys, and popularity for any other
        // value, including none.
        if (CoreHelpers.a(sort, "vote_average.desc")) {
            str2 = "评分";
        } else if (CoreHelpers.a(sort, "primary_release_date.desc")) {
            str2 = "最新";
        } else {
            str2 = "热度";
        }
        addFilterChip(this, "排序", str2, new OptionPickerAction(this, (byte) 3));
        final Context context6 = this.getContext();
        // The grid icon's tint depends on whether the light theme is on.
        final int n2 = MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168);
        final View icon = new IconView(context6, "grid", n2);
        icon.setContentDescription("海报密度");
        icon.setOnClickListener(new BrowseClickAction(this, (byte) 0));
        final LinearLayout filterRow = this.filterRow;
        final Context context7 = this.getContext();
        final int dpToPx2 = AppHelpers.dpToPx(context7, 32);
        final Context context8 = this.getContext();
        filterRow.addView(icon, new LinearLayout.LayoutParams(dpToPx2, AppHelpers.dpToPx(context8, 32)));
    }

    public final void showDensityDialog() {
        final Context context = this.getContext();
        // No summaries: the rows carry only their labels.
        DialogHelper.showOptionPicker(context, "海报密度",
                CollectionUtils.arrayToList(new String[]{"3 列 · 标准", "4 列 · 紧凑", "5 列 · 密集"}), this.columnCount - 3,
                Collections.emptyList(), new OptionPickerAction(this, (byte) 0));
    }

    public final ScrollState getMemory$app() {
        return this.memory;
    }

    /**
     * Width 0 with weight 1 makes the filter chips share the row equally, each followed by a 6 dp
     * end margin.
     */
    public static final void addFilterChip(final MovieBrowseView movieBrowseView, final String str, final String str2, final Callback2 callback2) {
        final LinearLayout filterRow = movieBrowseView.filterRow;
        final LinearLayout filterItemView = CommonUtils.createFilterItemView(movieBrowseView.getContext(), str, str2, callback2);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(movieBrowseView.getContext(), 48), 1.0f);
        final Context context = movieBrowseView.getContext();
        layoutParams.setMarginEnd(AppHelpers.dpToPx(context, 6));
        filterRow.addView(filterItemView, layoutParams);
    }

    public boolean getBrowseRestoreActive() {
        return this.browseRestoreActive;
    }

    @Override
    public int getBrowseRestoreGeneration() {
        return this.browseRestoreGeneration;
    }

    @Override
    public void setBrowseRestoreActive(final boolean browseRestoreActive) {
        // 1 is RecyclerView.SCROLL_STATE_DRAGGING. Turning restore off while the user drags the
        // grid leaves scrollRestorePending set.
        if (this.browseRestoreActive && !browseRestoreActive && this.gridView.getScrollState() == 1) {
            this.scrollRestorePending = true;
        }
        this.browseRestoreActive = browseRestoreActive;
        // Entering restore mode changes restoreCount, so a job started earlier holds an older
        // value. It also detaches the client delegate.
        if (browseRestoreActive) {
            ++this.restoreCount;
            this.apiClient.delegate = null;
        }
    }

    @Override
    public RecyclerView getBrowseGrid() {
        return this.gridView;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted to the grid so it runs after attachment finishes, telling the task whether
        // restore mode is off.
        this.gridView.post(new StateUpdateTask(this, !this.getBrowseRestoreActive(), (byte) 1));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Leaving the window cancels any running load first.
        this.refreshBrowse();
        super.onDetachedFromWindow();
    }

    public MovieBrowseView(MainActivity activity, ContextScope scope, AppDependencies dependencies, ScrollState memory, MainActivityActionHandler onClick, MainActivityActionHandler onLongClick) {
        super((Context) activity);
        this.dependencies = dependencies;
        this.memory = memory;
        this.onClick = onClick;
        this.onLongClick = onLongClick;

        // The view gets its own child scope under the caller's task.
        Cancellation parentContext = scope.context;
        // The new supervisor job is parented to the caller's task. Cancelling this view's scope
        // then leaves the caller's scope running.
        TaskHandle taskHandle = (TaskHandle) parentContext.get(DrawableFactory.TASK_KEY);
        this.scope = MediaUtils.newScope(parentContext.plus(new SupervisorJobImpl(taskHandle)));

        SharedPreferences prefs = activity.getSharedPreferences("cinema", 0);
        this.prefs = prefs;
        // Screens at least 600 dp wide take their column count from MediaUtils. Narrower ones use
        // the saved "wall_columns" value, defaulting to 3 and clamped to 3..5, so a stored 7
        // becomes 5.
        if (activity.getResources().getConfiguration().screenWidthDp >= 600) {
            this.columnCount = MediaUtils.getGridColumns(activity);
        } else {
            this.columnCount = AppUtils.coerceInInt(this.prefs.getInt("wall_columns", 3), 3, 5);
        }
        this.gridView = new RecyclerView((Context) activity);
        this.chipRow = AppHelpers.createHorizontalRow((Context) activity);
        this.filterRow = AppHelpers.createHorizontalRow((Context) activity);
        this.countText = AppHelpers.createDefaultTextView(
                (Context) activity,
                "",
                11.0f,
                MediaUtils.getSecondaryTextColor(),
                8
        );
        this.pullRefresh = new PullRefreshLayout(activity, this.gridView, 0,
                new DispatchTask3(this, (byte) 3));
        this.apiClient = new VodApiClient();
        // 1 is LinearLayout.VERTICAL. Children stack as search row, chips, filters, status line
        // and then the grid area.
        this.setOrientation(1);

        LinearLayout searchRow = AppHelpers.createHorizontalRow((Context) activity);
        int dividerColor = MediaUtils.getDividerColor();
        searchRow.setBackground(MediaUtils.createRoundedBackground(
                AppHelpers.dpToPx((Context) activity, 12),
                dividerColor
        ));
        searchRow.setPadding(
                AppHelpers.dpToPx((Context) activity, 12),
                0,
                AppHelpers.dpToPx((Context) activity, 8),
                0
        );
        this.searchBar = searchRow;
        this.searchBar.addView(
                new IconView((Context) activity, "search", MediaUtils.getSecondaryTextColor()),
                new LinearLayout.LayoutParams(
                        AppHelpers.dpToPx((Context) activity, 18),
                        AppHelpers.dpToPx((Context) activity, 18)
                )
        );

        EditText searchField = new EditText((Context) activity);
        searchField.setHint("搜索电影、剧集");
        searchField.setTextSize(13.0f);
        searchField.setTextColor(MediaUtils.getTextColor());
        searchField.setHintTextColor(MediaUtils.getSecondaryTextColor());
        searchField.setSingleLine();
        searchField.setBackground(null);
        searchField.setPadding(
                AppHelpers.dpToPx((Context) activity, 10),
                0,
                AppHelpers.dpToPx((Context) activity, 5),
                0
        );
        // 3 is EditorInfo.IME_ACTION_SEARCH. The field is prefilled with the saved query.
        searchField.setImeOptions(3);
        searchField.setText(memory.query);
        this.searchBar.addView(
                searchField,
                new LinearLayout.LayoutParams(0, AppHelpers.dpToPx((Context) activity, 42), 1.0f)
        );
        searchField.setOnEditorActionListener(new EditorActionListener(this, searchField, (byte) 0));

        TextView searchButton = AppHelpers.createDefaultTextView(
                (Context) activity,
                "搜索",
                12.0f,
                MediaUtils.getAccentColor(),
                8
        );
        // 17 is Gravity.CENTER.
        searchButton.setGravity(17);
        searchButton.setOnClickListener(new ItemClickListener2(this, searchField, (byte) 9));
        this.searchBar.addView(
                searchButton,
                new LinearLayout.LayoutParams(
                        AppHelpers.dpToPx((Context) activity, 42),
                        AppHelpers.dpToPx((Context) activity, 40)
                )
        );

        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-1, -2);
        searchParams.setMargins(
                AppHelpers.dpToPx((Context) activity, 16),
                AppHelpers.dpToPx((Context) activity, 4),
                AppHelpers.dpToPx((Context) activity, 16),
                AppHelpers.dpToPx((Context) activity, 12)
        );
        this.addView(this.searchBar, searchParams);

        HorizontalScrollView chipScroll = new HorizontalScrollView((Context) activity);
        chipScroll.setHorizontalScrollBarEnabled(false);
        chipScroll.addView(this.chipRow);
        this.addView(
                chipScroll,
                new LinearLayout.LayoutParams(
                        -1,
                        AppHelpers.dpToPx((Context) activity, 34)
                )
        );

        this.filterRow.setPadding(
                AppHelpers.dpToPx((Context) activity, 16),
                0,
                AppHelpers.dpToPx((Context) activity, 16),
                0
        );
        this.addView(
                this.filterRow,
                new LinearLayout.LayoutParams(
                        -1,
                        AppHelpers.dpToPx((Context) activity, 48)
                )
        );
        // Runs after searchBar, chipRow and filterRow are all assigned, since it fills and sizes
        // them.
        this.refreshFilters();

        this.gridView.setLayoutManager(
                new GridLayoutManager((Context) activity, this.columnCount)
        );
        // The large bottom padding, together with clipToPadding false, lets the last row scroll
        // clear of the screen bottom.
        this.gridView.setPadding(
                AppHelpers.dpToPx((Context) activity, 10),
                0,
                AppHelpers.dpToPx((Context) activity, 10),
                AppHelpers.getScaledScreenWidth((Context) activity)
        );
        this.gridView.setClipToPadding(false);
        this.gridView.setVerticalScrollBarEnabled(false);
        // With no item animator, rebinding or appending pages does not animate the posters.
        this.gridView.setItemAnimator(null);
        this.gridView.addItemDecoration(new GridDecoration((Context) activity));
        this.gridView.addOnScrollListener(new ScrollListener2(this, (byte) 3));

        // 8388611 is Gravity.START.
        this.countText.setGravity(8388611);
        this.countText.setPadding(
                AppHelpers.dpToPx((Context) activity, 16),
                0,
                AppHelpers.dpToPx((Context) activity, 16),
                AppHelpers.dpToPx((Context) activity, 10)
        );
        this.countText.setOnClickListener(new BrowseClickAction(this, (byte) 1));
        this.addView(this.countText, new LinearLayout.LayoutParams(-1, -2));
        // Height 0 with weight 1 gives the pull-to-refresh grid all remaining height.
        this.addView(
                this.pullRefresh,
                new LinearLayout.LayoutParams(-1, 0, 1.0f)
        );
        this.bindAdapter();

        // Items kept in memory are shown again with a count and a swipe-up hint, without a network
        // call. An empty list starts a fresh load.
        if (memory.items.isEmpty()) {
            this.load(true);
        } else {
            this.countText.setText(memory.items.size() + " 部 · 上滑继续浏览");
        }
    }
}
