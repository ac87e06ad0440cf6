/*
 * Home screen that layers a hero banner, a pull-to-refresh list of content sections and a centered
 * progress bar. On creation it shows any result kept in ScrollState and restores the list's scroll
 * position. It then starts a refresh when there is no result, the chosen sections changed or the
 * cache is not fresh. A refresh launches RefreshCategoriesCoroutine in the view's own scope.
 * showContent filters sections by the saved home_sections preference and pushes a computed diff to
 * the adapter, and showErrorView lays a retry panel over the screen.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Parcelable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class HomeView extends FrameLayout {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * heroItems and sections hold the lists last given to showContent, kept so the next call can
     * diff old against new.
     */
    public List heroItems;
    public final ContentAdapter adapter;
    public final AppDependencies scope;
    public final MainActionHandler onItemClick;
    public final TaskScope coroutineScope;
    public final ScrollState state;
    public LinearLayout errorView;
    public final PosterGridLayout heroBanner;
    public final CacheClearAction onSectionChanged;
    public List sections;
    public final LinkedHashMap sectionCache;
    public final LinkedHashMap itemCache;
    public final PullRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public String query;
    public final ProgressBar progressBar;
    public final MainActionHandler onLoadMore;
    public final LinkedHashMap imageCache;
    /**
     * Set by refresh; while it is true, further refresh calls return at once.
     */
    public boolean loading;
    public final int maxHeightPx;
    public final MainActionHandler onRefresh;

    public final void refresh(boolean force) {
        if (this.loading) {
            return;
        }
        this.loading = true;
        if (this.errorView != null) {
            removeView(this.errorView);
        }
        this.errorView = null;
        // The spinner shows only when nothing is on screen yet (0 is VISIBLE, 8 is GONE). With
        // content already shown, the second and last adapter rows are rebound instead.
        this.progressBar.setVisibility(this.state.result == null ? 0 : 8);
        if (this.state.result != null) {
            this.adapter.notifyItemChanged(1);
            this.adapter.notifyItemChanged(this.adapter.getItemCount() - 1);
        }
        AppHelpers.startAsyncDefault(this.coroutineScope, null, null, new RefreshCategoriesCoroutine(this, getSelectedSections(), force), 3);
    }

    public final Set getSelectedSections() {
        // Mode 0 is private. A null set means the preference was never saved, and showContent
        // treats that as every section selected.
        Set<String> stringSet = getContext().getSharedPreferences("settings", 0).getStringSet("home_sections", null);
        if (stringSet != null) {
            return CollectionOps.toSet(stringSet);
        }
        return null;
    }

    public final void showContent(SearchQuery searchQuery) {
        this.progressBar.setVisibility(8);
        // The old lists are kept before being replaced so SectionDiffCallback can compare them
        // with the new ones.
        List itemsBackup = this.heroItems;
        List sectionsBackup = this.sections;
        this.heroItems = searchQuery.items;
        Set selected = getSelectedSections();
        Iterable sections = searchQuery.sections;
        ArrayList filtered = new ArrayList();
        for (Object element : sections) {
            HomeSection section = (HomeSection) element;
            // With selected = {a}, sections keyed a and b reduce to a; a null selection keeps all
            // of them.
            if (selected == null || selected.contains(section.key)) {
                filtered.add(element);
            }
        }
        this.sections = filtered;
        this.heroBanner.bind(this.state.bannerIndex, searchQuery.items);
        // query holds a status notice: empty for a fresh, fully successful result, otherwise a
        // partly-offline or failed-update message.
        this.query = (!searchQuery.stale && searchQuery.failures.isEmpty()) ? "" : "部分内容离线或更新失败";
        ResultUtils.calculateDiff(new SectionDiffCallback(sectionsBackup, this, itemsBackup)).dispatchUpdatesTo(new androidx.recyclerview.widget.AdapterListUpdateCallback(this.adapter));
    }

    public final void showErrorView() {
        // The panel is built at most once, until refresh removes it.
        if (this.errorView != null) {
            return;
        }
        Context context = getContext();
        LinearLayout linearLayout = AppHelpers.createVerticalLayout(context);
        linearLayout.setGravity(17);
        linearLayout.setPadding(StringFormat.dp(linearLayout, 28), 0, AppHelpers.dpToPx(linearLayout.getContext(), 28), 0);
        linearLayout.addView(AppHelpers.createTextView(linearLayout.getContext(), "暂时无法连接影视资料服务", 16.0f, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true));
        TextView hint = AppHelpers.createDefaultTextView(linearLayout.getContext(), "检查网络，或在设置中更换 TMDB 服务。", 12.0f, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
        hint.setPadding(0, StringFormat.dp(hint, 12), 0, AppHelpers.dpToPx(hint.getContext(), 20));
        linearLayout.addView(hint);
        // The retry button runs HomeViewAction variant 1. The panel fills the whole view and sits
        // above the earlier children.
        linearLayout.addView(AppHelpers.createActionButton(linearLayout.getContext(), "重新加载", true, new HomeViewAction(this, (byte) 1)), new LinearLayout.LayoutParams(-2, StringFormat.dp(linearLayout, 48)));
        this.errorView = linearLayout;
        addView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
    }

    public HomeView(MainActivity context, TaskScope coroutineScope, AppDependencies scope, ScrollState state, MainActionHandler onItemClick, MainActionHandler onLoadMore, MainActionHandler onRefresh, CacheClearAction onSectionChanged) {
        super(context);
        this.scope = scope;
        this.state = state;
        this.onItemClick = onItemClick;
        this.onLoadMore = onLoadMore;
        this.onRefresh = onRefresh;
        this.onSectionChanged = onSectionChanged;
        Cancellation parentContext = coroutineScope.context;
        TaskHandle parentTask = (TaskHandle) parentContext.get(DrawableFactory.Key);
        // The view gets its own scope, built from the caller's context plus a SupervisorJobImpl
        // linked to the caller's task; the banner and all async work here run in it.
        this.coroutineScope = MediaUtils.newScope(parentContext.plus(new SupervisorJobImpl(parentTask)));
        // 40% of the screen height in dp, kept between 250 and 390 dp
        this.maxHeightPx = AppHelpers.dpToPx(context, AppUtils.coerceInInt((int) (context.getResources().getDisplayMetrics().heightPixels / context.getResources().getDisplayMetrics().density * 0.4F), 250, 390));
        this.heroBanner = new PosterGridLayout(context, this.coroutineScope, this.maxHeightPx);
        this.sectionCache = new LinkedHashMap();
        this.itemCache = new LinkedHashMap();
        this.recyclerView = new RecyclerView(context);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        this.recyclerView.setVerticalScrollBarEnabled(false);
        // Bottom padding with clipping off lets the last rows scroll clear of that space while
        // items still draw into it.
        this.recyclerView.setPadding(0, 0, 0, AppHelpers.getScaledScreenWidth(context));
        this.recyclerView.setClipToPadding(false);
        this.progressBar = new ProgressBar(context);
        this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255)));
        this.imageCache = new LinkedHashMap();
        this.refreshLayout = new PullRefreshLayout(context, this.recyclerView, 72, new HomeViewAction(this, (byte) 0));
        this.query = "";
        this.sections = EmptyList.INSTANCE;
        // Both lists start as the same shared empty list.
        this.heroItems = this.sections;
        this.adapter = new ContentAdapter(this, context);
        // Add order sets stacking: the banner is at the back, the refresh layout above it, and the
        // spinner on top.
        addView(this.heroBanner, new FrameLayout.LayoutParams(-1, -1));
        addView(this.refreshLayout, new FrameLayout.LayoutParams(-1, -1));
        addView(this.progressBar, new FrameLayout.LayoutParams(AppHelpers.dpToPx(context, 30), AppHelpers.dpToPx(context, 30), 17));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new ScrollListener2(this, (byte) 2));
        SearchQuery content = this.state.result;
        if (content != null) {
            // Content is bound before the saved layout state is restored, so the layout manager
            // has rows to scroll to.
            showContent(content);
            Parcelable savedLayoutState = this.state.layoutState;
            if (savedLayoutState != null) {
                RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.onRestoreInstanceState(savedLayoutState);
                }
            }
        }
        Set currentSections = getSelectedSections();
        // Reloads when there is no kept result, when the section choice differs from the one the
        // result was fetched for, or when isCacheFresh rejects the refresh time and settings
        // revision. Otherwise it only hides the spinner.
        if (this.state.result == null || !Intrinsics.areEqual(this.state.targetedCategories, currentSections) || !AppDependencies.isCacheFresh(this.scope, this.state.refreshedAt, this.state.settingsRevision)) {
            refresh(false);
        } else {
            this.progressBar.setVisibility(8);
        }
        AppHelpers.startAsyncDefault(this.coroutineScope, null, null, new BackgroundJob(this, null, (byte) 7), 3);
    }
}
