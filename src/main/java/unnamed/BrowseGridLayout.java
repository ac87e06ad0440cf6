/*
 * A FrameLayout that shows a paged grid of items in a RecyclerView inside a pull-to-refresh
 * layout, and loads pages as jobs started in its own child scope. loadContent starts a lazy job
 * for the next page only when the view is attached, no job is running and more pages remain.
 * refreshContent cancels any running job and starts a refresh job instead, while cancelLoad and
 * release stop work. loadJob, pendingLoad, refreshRequested and restoreGeneration are the shared
 * state that these methods and the posted runnables read. After each change to the job,
 * scheduleScrollCheck posts a RefreshRunnable to the grid.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BrowseGridLayout extends FrameLayout implements BrowseScreen {
    public static final int DEFAULT_VALUE = 0;
    public final ItemSource dataSource;
    public final Callback2 primaryLoader;
    public final Callback2 fallbackLoader;
    public final CoroutineScopeBase scope;
    /**
     * Holds the loaded items and the paging flags; loadContent reads hasMore and loadedPages, and
     * getBrowseState copies them into its snapshot.
     */
    public BrowseState browseState;
    /**
     * Set to true only by cancelLoad when it cancels a running job, and reset to false each time a
     * new load or refresh job starts.
     */
    public boolean cancelled;
    public final VodApiClient itemCache;
    public final GridLayoutManager gridLayoutManager;
    public final RecyclerView browseGrid;
    public final PullRefreshLayout refreshLayout;
    public final ContentAdapter adapter;
    /**
     * Non-null while a load or refresh job is running; loadContent starts nothing while it is set,
     * and getBrowseState reports it as loading.
     */
    public LoggingErrorHandler loadJob;
    /**
     * A gate that blocks new loads and refreshes until isDone returns true; both start paths clear
     * it before starting a job.
     */
    public FetchGate pendingLoad;
    public boolean browseRestoreActive;
    /**
     * Counts how often restore mode has been switched on; it goes into each LoadRequest together
     * with the current restore flag.
     */
    public int browseRestoreCount;
    /** A refresh was asked for and has not completed; the next load runs it again. */
    public boolean refreshRequested;
    /**
     * Set when restore mode is switched off while the user is dragging the grid (scroll state 1 is
     * RecyclerView.SCROLL_STATE_DRAGGING).
     */
    public boolean restoreScrollPending;
    /**
     * Incremented by release and by refreshContent, and exposed through
     * getBrowseRestoreGeneration.
     */
    public int restoreGeneration;
    /** The running load has reached the source's own processing (a browser task), see RefreshRunnable. */
    public boolean finishing;
    /**
     * Kept as a single instance so that scheduleScrollCheck can remove queued copies before it
     * posts it again, which leaves at most one delayed copy pending.
     */
    public final RefreshRunnable pendingScrollCheck;

    public BrowseGridLayout(Context context, CoroutineScopeBase parentScope, ItemSource itemSource, Callback2 observer, Callback2 fallback, ContentPage contentPage, int i) {
        super(context);
        Callback2 loader = fallback;
        // Bit 16 of i replaces the given fallback with a new ResultMapper, and bit 32 drops
        // contentPage, so the grid then starts empty.
        if ((i & 16) != 0) {
            loader = new ResultMapper((byte) 14);
        }
        if ((i & 32) != 0) {
            contentPage = null;
        }
        // Throws a NullPointerException when context is null, before any field is set.
        context.getClass();
        this.dataSource = itemSource;
        this.primaryLoader = observer;
        this.fallbackLoader = loader;
        Cancellation coroutineContext = parentScope.c();
        TaskHandle parentJob = (TaskHandle) parentScope.c().get(DrawableFactory.s);
        // release() cancels only this scope, which is built from the parent scope's context plus
        // a SupervisorJobImpl made from the parent's job.
        this.scope = MediaUtils.newScope(coroutineContext.plus(new SupervisorJobImpl(parentJob)));
        BrowseState browseState = new BrowseState();
        if (contentPage != null) {
            browseState.addPage(contentPage);
        }
        this.browseState = browseState;
        this.itemCache = new VodApiClient();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, MediaUtils.getGridColumns(context));
        this.gridLayoutManager = gridLayoutManager;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(gridLayoutManager);
        // With no item animator, rows that a load adds or changes appear without animation.
        recyclerView.setItemAnimator(null);
        // Adds 12 dp of padding on each side and 30 dp at the bottom; turning off clip-to-padding
        // lets items scroll through the padded area.
        recyclerView.setPadding(AppHelpers.dpToPx(context, 12), 0, AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 30));
        recyclerView.setClipToPadding(false);
        this.browseGrid = recyclerView;
        this.refreshLayout = new PullRefreshLayout(context, recyclerView, 0, new PostingTask(this, (byte) 2));
        this.adapter = new ContentAdapter(this, context, (byte) 7);
        // Sets the first column count from the initial items, which are the contentPage's items or
        // an empty list.
        updateSpanCount((ArrayList) this.browseState.items);
        gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupAdapter(this, (byte) 0));
        addView(this.refreshLayout, new LayoutParams(-1, -1));
        recyclerView.setAdapter(this.adapter);
        recyclerView.addOnScrollListener(new ScrollListener2(this, (byte) 6));
        this.pendingScrollCheck = new RefreshRunnable(this, (byte) 2);
    }

    @Override
    public final void clearBrowse() {
        // Does nothing beyond loadContent, so its attached, no-job and hasMore conditions apply
        // here too.
        loadContent();
    }

    @Override
    public final BrowseSnapshot getBrowseState() {
        int itemCount = ((ArrayList) this.browseState.items).size();
        BrowseState browseState = this.browseState;
        int loadedPages = browseState.loadedPages;
        boolean loading = this.loadJob != null;
        boolean hasMore = browseState.hasMore;
        boolean hasPendingLoad = this.pendingLoad != null;
        // True once release has cancelled the scope.
        boolean scopeInactive = !MediaUtils.isScopeActive(this.scope);
        boolean complete = this.browseState.complete;
        return new BrowseSnapshot(itemCount, loadedPages, loading, hasMore, hasPendingLoad, scopeInactive, complete);
    }

    @Override
    public final void refreshBrowse() {
        // Does nothing beyond cancelLoad: it stops a running job but starts none.
        cancelLoad();
    }

    public final void release() {
        // Bumps the generation and turns off restore mode before it cancels this view's scope;
        // afterwards scheduleScrollCheck posts nothing.
        this.restoreGeneration = getBrowseRestoreGeneration() + 1;
        setBrowseRestoreActive(false);
        MediaUtils.cancelScope(this.scope);
    }

    @Override
    public RecyclerView getBrowseGrid() {
        return this.browseGrid;
    }

    public boolean getBrowseRestoreActive() {
        return this.browseRestoreActive;
    }

    @Override
    public int getBrowseRestoreGeneration() {
        return this.restoreGeneration;
    }

    public final void loadContent() {
        FetchGate fetchGate;
        if (isAttachedToWindow() && this.loadJob == null) {
            // A refresh that was asked for but never completed takes precedence over loading the
            // next page.
            if (this.refreshRequested) {
                refreshContent();
                return;
            }
            // For example, with hasMore true and a gate that is not done, the call returns without
            // starting a job.
            if (this.browseState.hasMore && ((fetchGate = this.pendingLoad) == null || fetchGate.isDone())) {
                this.pendingLoad = null;
                this.cancelled = false;
                // The job is created lazily, so loadJob is set and the scroll check scheduled
                // before job.start() lets its body run. The LoadRequest learns whether this is the
                // first page (loadedPages == 0) and gets the current restore flag and count.
                LoggingErrorHandler job = AppHelpers.startAsync(this.scope, HttpTracing.withTraceContext(new PostingTask(this, (byte) 0)), StartMode.LAZY, new LoadRequest(this, this.browseState.loadedPages == 0, getBrowseRestoreActive(), this.browseRestoreCount, null));
                this.loadJob = job;
                scheduleScrollCheck();
                job.start();
            }
        }
    }

    public final void cancelLoad() {
        // Dropping the cache's delegate happens even when no job is running.
        this.itemCache.delegate = null;
        LoggingErrorHandler job = this.loadJob;
        if (job != null) {
            // loadJob is cleared before cancel, so a loadContent call made during cancellation
            // does not see the old job.
            this.loadJob = null;
            this.cancelled = true;
            job.cancel(null);
            scheduleScrollCheck();
        }
    }

    public final void refreshContent() {
        FetchGate fetchGate = this.pendingLoad;
        // When a gate is pending, no refresh starts and the spinner is stopped instead.
        if (fetchGate == null || fetchGate.isDone()) {
            this.restoreGeneration = getBrowseRestoreGeneration() + 1;
            setBrowseRestoreActive(false);
            this.itemCache.delegate = null;
            LoggingErrorHandler job = this.loadJob;
            if (job != null) {
                job.cancel(null);
            }
            this.loadJob = null;
            // Stays true until something outside this method clears it; meanwhile loadContent
            // routes to this method again.
            this.refreshRequested = true;
            this.pendingLoad = null;
            this.cancelled = false;
            LoggingErrorHandler job2 = AppHelpers.startAsync(this.scope, HttpTracing.withTraceContext(new PostingTask(this, (byte) 1)), StartMode.LAZY, new BackgroundJob(this, null, (byte) 27));
            this.loadJob = job2;
            // Marks the new job as not yet inside the source's own processing.
            this.finishing = false;
            scheduleScrollCheck();
            job2.start();
            return;
        }
        this.refreshLayout.setRefreshing(false);
    }

    public final void scheduleScrollCheck() {
        // After release the scope is inactive and nothing is posted.
        if (MediaUtils.isScopeActive(this.scope)) {
            RefreshRunnable handleBrowseScroll = new RefreshRunnable(this, (byte) 1);
            RecyclerView recyclerView = this.browseGrid;
            // The immediate check is posted on every call, and the delayed one is cleared first so
            // it cannot pile up.
            recyclerView.post(handleBrowseScroll);
            RefreshRunnable refreshRunnable = this.pendingScrollCheck;
            recyclerView.removeCallbacks(refreshRunnable);
            if (isAttachedToWindow()) {
                FetchGate fetchGate = this.pendingLoad;
                if (fetchGate == null || fetchGate.isDone()) {
                    return;
                }
                // Posts the delayed check one second later, only while the view is attached and a
                // gate is still pending.
                recyclerView.postDelayed(refreshRunnable, 1000L);
            }
        }
    }

    public final void updateSpanCount(List list) {
        int spanCount;
        if (!list.isEmpty()) {
            // Lists made up only of live entries get a fixed column count by screen width
            boolean allLive = true;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (!((MediaEntry) it.next()).isLive) {
                    allLive = false;
                    break;
                }
            }
            if (allLive) {
                // For example, if every entry is live, a 720 dp wide screen gives 4 columns and a
                // 400 dp one gives 2. Mixed lists and empty lists use MediaUtils.getGridColumns.
                spanCount = getResources().getConfiguration().screenWidthDp >= 600 ? 4 : 2;
            } else {
                Context context = getContext();
                context.getClass();
                spanCount = MediaUtils.getGridColumns(context);
            }
        } else {
            Context context2 = getContext();
            context2.getClass();
            spanCount = MediaUtils.getGridColumns(context2);
        }
        this.gridLayoutManager.setSpanCount(spanCount);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The task runs after layout and receives true when restore mode is off.
        this.browseGrid.post(new StateUpdateTask(!getBrowseRestoreActive(), this));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels the running load before the view leaves the window, so no job keeps running for
        // a detached grid.
        cancelLoad();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBrowseRestoreActive(boolean z) {
        // Only the switch from on to off during a drag records restoreScrollPending; turning
        // restore mode on counts the switch and drops the cache's delegate.
        if (this.browseRestoreActive && !z && this.browseGrid.getScrollState() == 1) {
            this.restoreScrollPending = true;
        }
        this.browseRestoreActive = z;
        if (z) {
            this.browseRestoreCount++;
            this.itemCache.delegate = null;
        }
    }
}
