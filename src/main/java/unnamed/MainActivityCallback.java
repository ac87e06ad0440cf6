/*
 * A single callback type for MainActivity whose kind byte picks one of two behaviours. For kind 0
 * it takes a ChannelSnapshot from a live check. It applies the snapshot only if the same page is
 * still shown and the request id is still current, then records the live route and may start one
 * background refresh of stale M3U sources. For any other kind it takes a CatalogTitle, sets the
 * header and backdrop, and builds a MediaDetailView wired with action and load callbacks. It then
 * adds that view to the body and records a detail route carrying the item type and request id.
 */
package unnamed;

import kotlin.Unit;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;

/**
 * Kind 0 handles the live page's check (the catalogue read for that page); any other kind opens a TMDB detail view. arg is
 * the page for kind 0 and the item type otherwise.
 */
public final class MainActivityCallback implements Callback2 {
    public final byte kind;
    public final MainActivity activity;

    public final Object arg;
    /**
     * For kind 0 it is compared with activity.pageRequestId to drop stale results. For other kinds
     * it becomes the id text of the recorded detail route.
     */
    public final long requestId;

    public MainActivityCallback(MainActivity activity, Object arg, long requestId, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.arg = arg;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                {
                    MainActivity activity = this.activity;
                    LinearLayout page = (LinearLayout) this.arg;
                    long requestId = this.requestId;
                    ChannelSnapshot result = (ChannelSnapshot) value;
                    Unit unit = Unit.INSTANCE;
                    LinearLayout currentPage = activity.page;
                    // A null page field is passed to CoreHelpers.N under the field's name and the
                    // method then throws. The same pattern guards m3uStore, catalog and body
                    // below.
                    if (currentPage == null) {
                        CoreHelpers.N("page");
                        throw null;
                    }
                    // Ignore results that arrive after the user left the page or started a newer check.
                    if (currentPage == page && requestId == activity.pageRequestId) {
                        activity.applyLiveCheckResult(result);
                        MainActivity.recordNavigation(activity, new NavRoute("m3u_live", null, null, null, null, null, 254));
                        CancellableJob refreshJob = activity.liveRefreshJob;
                        // The refresh scan runs only when no job is stored, or the stored job's
                        // a() returns false, and the activity does not report refreshes as
                        // blocked.
                        if ((refreshJob == null || !refreshJob.a()) && !activity.isRefreshBlocked()) {
                            LinearLayout shownPage = activity.page;
                            if (shownPage == null) {
                                CoreHelpers.N("page");
                                throw null;
                            }
                            // The page is read again after applying the result and recording
                            // navigation, so the scan only runs while that same page is still the
                            // one shown.
                            if (shownPage == page) {
                                PlaylistSourceStore store = activity.m3uStore;
                                if (store == null) {
                                    CoreHelpers.N("m3uStore");
                                    throw null;
                                }
                                Iterable sources = store.sources;
                                ArrayList due = new ArrayList<>();
                                for (Object item : sources) {
                                    M3uSource source = (M3uSource) item;
                                    android.content.SharedPreferences attempts = activity.refreshAttempts();
                                    // Example: a source updated 25 hours ago (90,000,000 ms, at
                                    // least 86,400,000) whose last attempt was 10 minutes ago
                                    // (600,000 ms, under 1,800,000) is skipped. A missing attempt
                                    // key reads as 0, which always passes the 30-minute test.
                                    long now = System.currentTimeMillis();
                                    // Refresh sources older than a day, trying each at most once per 30 minutes.
                                    if (source.autoRefresh && !BlankText.isNullOrBlank(source.url) && now - source.updatedAt >= 86400000L
                                            && now - attempts.getLong("attempt:" + source.id, 0L) >= 1800000L
                                            && activity.m3uRefresher().canRefresh(source)) {
                                        due.add(item);
                                    }
                                }
                                // When no source is due, nothing is launched and liveRefreshJob
                                // keeps its old value. Otherwise the new LiveRefreshTask gets the
                                // due list and the page, and its job replaces the stored one.
                                if (!due.isEmpty()) {
                                    activity.liveRefreshJob = CoroutineShortcuts.s(activity.scope, null, null, new LiveRefreshTask(due, activity, page, null), 3);
                                }
                            }
                        }
                    }
                    return unit;
                }
            // Any kind other than 0 lands here; value must then be a CatalogTitle and arg a String.
            default:
                {
                    MainActivity activity = this.activity;
                    String itemType = (String) this.arg;
                    long requestId = this.requestId;
                    CatalogTitle item = (CatalogTitle) value;
                    activity.setHeader(item.title, "__tmdb");
                    MainActivity.showImage(activity, item.backdropPath, "__tmdb", false, false, 8);
                    is_2 scope = activity.scope;
                    AppDependencies catalog = activity.catalog;
                    if (catalog == null) {
                        CoreHelpers.N("catalog");
                        throw null;
                    }
                    // The byte arguments select behaviours inside these helper classes. The seven
                    // objects are handed to MediaDetailView in the order shown, after the
                    // activity, scope, catalog and item.
                    ActivityActionTask closeAction = new ActivityActionTask(activity, (byte) 2);
                    MainActivityActionHandler firstCallback = new MainActivityActionHandler(activity, (byte) 1);
                    MainActivityActionHandler secondCallback = new MainActivityActionHandler(activity, (byte) 2);
                    ActivityTask firstItemAction = new ActivityTask(activity, item, (byte) 0);
                    ActivityTask secondItemAction = new ActivityTask(activity, item, (byte) 1);
                    ActivityActionJob loadTask = new ActivityActionJob(activity, item, null, (byte) 3);
                    MediaDetailView detailView = new MediaDetailView(activity, scope, catalog, item, closeAction, firstCallback, secondCallback, firstItemAction, secondItemAction, loadTask);
                    // The view is kept in activity.detailView and then added to body filling it in
                    // both directions; -1 is MATCH_PARENT.
                    activity.detailView = detailView;
                    ViewGroup body = activity.body;
                    if (body == null) {
                        CoreHelpers.N("body");
                        throw null;
                    }
                    body.addView(detailView, new LinearLayout.LayoutParams(-1, -1));
                    // The route stores the request id as decimal text (603 becomes "603") in the
                    // slot after the item type.
                    String idText = String.valueOf(requestId);
                    MainActivity.recordNavigation(activity, new NavRoute("tmdb_detail", null, itemType, idText, null, null, 242));
                    return Unit.INSTANCE;
                }
        }
    }
}
