/*
 * Supplies rows for many different RecyclerView lists from one adapter, where the kind byte picks,
 * in every override, how data and host are cast and which rows are built. getItemCount,
 * getItemViewType and getItemId set the row layout each kind expects, and onCreateViewHolder makes
 * a container for that row. onBindViewHolder, or bindCell for kinds 4 and 6, then fills the
 * container by building views in code. Several kinds keep horizontal scroll positions across
 * rebinds: kind 1 stores LayoutManager state on its ChannelState, kind 5 stores it in
 * HomeView.imageCache through saveScrollState, and kinds 2 and 6 restore state held by their
 * views. The payload overload lets kinds 4 and 6 update a row in place instead of rebuilding it.
 */
package unnamed;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One adapter serving several lists. kind decides how data and host are cast in every method, so
 * the pair passed in must match the kind. 0: ChannelListView2 with SearchResultsView. 1:
 * ListDiffState with SearchResultsView. 2: BrowseHomeView with a Context. 3: a List of CatalogEpisode
 * with MediaDetailView. 4: DownloadListView with MainActivity. 5: HomeView with MainActivity. 6:
 * HomeFeedView with MainActivity. 7: BrowseGridLayout with a Context. 8: EpisodeDetailView with a
 * RecyclerView. Any other kind: BrowseView with MainActivity. A mismatched pair fails with
 * ClassCastException at bind time.
 */
public final class ContentAdapter extends RecyclerView.Adapter {
    /**
     * Set once at construction and switched on by every override. Values outside 0 to 8 all take
     * the BrowseView default branches.
     */
    public final byte kind;
    /**
     * Never reassigned after construction. Counts and bound content are read from it on each call,
     * so changes to it appear only after a notify call on this adapter.
     */
    public final Object data;
    /**
     * Source of the Context used to build views. For kind 1 it is also the SearchResultsView that
     * row buttons report back to.
     */
    public final Object host;

    /**
     * Builds a kind 1 adapter whose rows come from a ListDiffState rather than from a list the
     * caller owns. Row contents are read from its readOnlyItems.
     */
    public ContentAdapter(SearchResultsView resultsView, DiffUtil.ItemCallback options) {
        super();
        this.kind = 1;
        this.host = resultsView;
        // Kept in a local so it can be registered on the state's listeners after the ListDiffState
        // exists at the end of the constructor.
        ListDiffState.Listener resultListener = new SearchRowAction(resultsView);
        // AdapterListUpdateCallback turns insert, remove, move and change operations into the
        // matching notifyItemRange calls on this adapter. The diff state therefore updates rows
        // without a full notifyDataSetChanged.
        AdapterListUpdateCallback channelViewModel = new AdapterListUpdateCallback(this);
        ExecutorService executor;
        // The lock makes concurrent constructions share one lazily created two-thread pool. Every
        // kind 1 adapter reuses AppUtils.executor instead of creating its own pool.
        synchronized (AppUtils.lock) {
            executor = AppUtils.executor;
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2);
                AppUtils.executor = executor;
            }
        }
        // Carries the shared executor and the item callback into the ListDiffState built below.
        ChannelViewModel backendCall = new ChannelViewModel();
        backendCall.backgroundExecutor = executor;
        // Rows are matched and compared by the item callback that the results view hands in.
        backendCall.diffCallback = options;
        // Assigned after the callback that wraps this adapter is built, so the final data field is
        // set only once.
        this.data = new ListDiffState(channelViewModel, backendCall);
        ((ListDiffState) this.data).listeners.add(resultListener);
    }

    /**
     * Walks the view tree depth-first from view and sets every TextView tagged "shelf-failure" to
     * the current message of the FetchGate stored for this row's shelf. position - 2 skips the two
     * fixed top rows of kind 6, so position 4 reads sectionOrder.get(2). A tagged view whose
     * section has no FetchGate keeps its old text. The return ends only that branch of the walk,
     * so sibling views are still visited. The "cooldown" payload path uses this to change text
     * without rebuilding the row.
     */
    public static final void refreshFailureText(HomeFeedView feedView, int position, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (Intrinsics.areEqual(textView.getTag(), "shelf-failure")) {
                FetchGate shelfState = (FetchGate) feedView.shelfStateMap.get(feedView.sectionOrder.get(position - 2));
                if (shelfState != null) {
                    textView.setText(shelfState.message());
                    return;
                }
                return;
            }
        }
        // An untagged TextView falls through to here, but only ViewGroups are descended into.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = viewGroup.getChildAt(i);
                refreshFailureText(feedView, position, child);
            }
        }
    }

    /**
     * Each kind's count includes its fixed rows. Kinds 5 and 6 add three: two top rows and one
     * trailing row, so 4 sections give 7 rows. Kind 2 in list mode and kind 7 add one footer row
     * after their items. The bind methods index data with these same offsets.
     */
    @Override
    public final int getItemCount() {
        Object data = this.data;
        switch (this.kind) {
            case 0:
                return ((ChannelListView2) data).items.size();
            case 1:
                // readOnlyItems is empty, not null, before the first list arrives.
                return ((ListDiffState) data).readOnlyItems.size();
            case 2: {
                BrowseHomeView bhv = (BrowseHomeView) data;
                if (bhv.getImmersiveAudioBrowse()) {
                    // In grid mode, category rows follow the header rows counted by
                    // bhv.headerCount(). onBindViewHolder subtracts that same count to get the
                    // category index.
                    return bhv.headerCount() + bhv.getHomeSections().size();
                }
                // List mode: one row per item, then a footer at position items.size().
                return bhv.getItems().size() + 1;
            }
            case 3:
                return ((List) data).size();
            case 4:
                // Kind 4 reports at least one row, so an empty download list still gets a row in
                // which bindCell shows its empty message.
                return Math.max(1, ((DownloadListView) data).groups.size());
            case 5:
                // Rows are the hero at 0, the category bar at 1, sections from 2, and the trailing
                // row last.
                return ((HomeView) data).sections.size() + 3;
            case 6:
                return ((HomeFeedView) data).sectionOrder.size() + 3;
            case 7:
                // The extra row is the footer that getItemViewType marks as type 1.
                return ((ArrayList) ((BrowseGridLayout) data).browseState.items).size() + 1;
            case 8:
                return ((EpisodeDetailView) data).videoInfo.related.size();
            default:
                return ((BrowseView) data).state.items.size();
        }
    }

    /**
     * Only kind 5 supplies its own ids, and only the kind 5 constructor turns on stable ids. The
     * three fixed rows get -1, -2 and -3, and each section row gets the hash of its key, so a
     * section keeps its id when sections are reordered. Example: with 4 sections the count is 7,
     * position 6 is the trailing row (-3), and position 3 uses sections.get(1).key.
     */
    @Override
    public long getItemId(int position) {
        // Other kinds use the base adapter's value, RecyclerView.NO_ID.
        if (this.kind != 5)
            return super.getItemId(position);
        if (position == 0) {
            return -1L;
        } else if (position == 1) {
            return -2L;
        } else {
            return position == this.getItemCount() - 1 ? -3L : ((HomeSection) ((HomeView) this.data)
                .sections.get(position - 2)).key.hashCode();
        }
    }

    /**
     * Kind 0 gives every row the same type: 1 when the ChannelListView2 is expanded and 0
     * otherwise. onCreateViewHolder then sizes all cards at 164 x 146 dp or 116 x 212 dp. Kind 7
     * marks its footer, at position items.size(), as type 1. All other kinds use a single type.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.kind) {
            case 0:
                return ((ChannelListView2) this.data).expanded ? 1 : 0;
            case 7:
                return position == ((ArrayList) ((BrowseGridLayout) this.data).browseState.items).size() ? 1 : 0;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Fills a holder for the row at position. Kinds 2, 3, 5 and 8 clear the container and rebuild
     * its views on every bind. Kinds 0 and 7 rebind views made in onCreateViewHolder, and the
     * default kind reuses a card it creates on first use. Kinds 4 and 6 hand off to bindCell. Kind
     * 1 rebuilds only its header and swaps its inner list only when the channel or results change.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object data = this.data;
        Object host = this.host;
        switch (this.kind) {
            case 0: {
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                ChannelListView2 channelListView2 = (ChannelListView2) data;
                MediaEntry info = (MediaEntry) channelListView2.items.get(position);
                ChannelState listener = channelListView2.listener;
                // Without a ChannelState listener the card is not rebound and keeps whatever it
                // showed before.
                if (listener != null) {
                    ResultCard card = (ResultCard) holder.frameLayout.getChildAt(0);
                    SearchResultsView resultsView = (SearchResultsView) host;
                    card.bindWebItem(resultsView.scopeSource, info, new ActionRunnable3(resultsView, listener, info, (byte) 0));
                }
                return;
            }
            case 1: {
                // For kind 1 the holder itself is a ChannelListView2 made in onCreateViewHolder.
                // Its header, inner list, layout manager and inner adapter live as long as the
                // holder.
                ChannelListView2 holder = (ChannelListView2) viewHolder;
                LinearLayoutManager layoutManager = holder.layoutManager;
                ListRow result = (ListRow) ((ListDiffState) data).readOnlyItems.get(position);
                RecyclerView list = holder.list;
                List results = result.items;
                ViewGroup header = holder.header;
                // The header is rebuilt on every bind because its status text and buttons depend
                // on the row's loading, pause and failure flags.
                header.removeAllViews();
                SearchResultsView resultsView = holder.parent;
                LinearLayout layout = AppHelpers.createHorizontalRow(resultsView.getContext());
                ChannelState channel = result.section;
                String error = result.failure;
                boolean paused = result.interrupted;
                boolean searching = result.loading;
                // Gravity 16 is CENTER_VERTICAL, which centres the title column and the button on
                // the 52 dp row.
                layout.setGravity(16);
                layout.setMinimumHeight(AppHelpers.dpToPx(layout.getContext(), 52));
                int start = AppHelpers.dpToPx(layout.getContext(), 16);
                layout.setPadding(start, 0, AppHelpers.dpToPx(layout.getContext(), 16), 0);
                LinearLayout textColumn = AppHelpers.createVerticalLayout(layout.getContext());
                TextView title = AppHelpers.createTextView(textColumn.getContext(), channel.session.name, 15.0F,
                        MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
                title.setMaxLines(1);
                title.setEllipsize(TextUtils.TruncateAt.END);
                textColumn.addView(title);
                // Status priority is searching, then paused, then the failure text, then an
                // empty-results text, and otherwise the session label. Example: loading false,
                // interrupted false, failure null and two results show channel.session.label.
                String status = searching ? "\u6b63\u5728\u641c\u7d22\u2026"
                        : paused ? "\u641c\u7d22\u5df2\u6682\u505c"
                        : error != null ? error : results.isEmpty() ? "\u65e0\u7ed3\u679c" : channel.session.label;
                Context textContext = textColumn.getContext();
                int statusColor = MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168);
                textColumn.addView(AppHelpers.createDefaultTextView(textContext, status, 12.0F, statusColor, 8));
                // The text column takes the leftover width (weight 1), so the button keeps its
                // natural width at the end.
                layout.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
                // While searching, no button is shown. Otherwise a failure or pause gets a retry
                // button, and only when neither applies does result.hasMore add a more button.
                // Each button is a SearchRowAction built with its own argument order.
                if (!searching && (error != null || paused)) {
                    TextView retry = AppHelpers.createActionButton(layout.getContext(), "\u91cd\u8bd5", false,
                            new SearchRowAction(resultsView, channel));
                    int height = StringFormat.dp(layout, 44);
                    layout.addView(retry, new LinearLayout.LayoutParams(-2, height));
                } else if (!searching && result.hasMore) {
                    TextView more = AppHelpers.createActionButton(layout.getContext(), "\u66f4\u591a \u203a", false,
                            new SearchRowAction(channel, resultsView));
                    int height = StringFormat.dp(layout, 44);
                    layout.addView(more, new LinearLayout.LayoutParams(-2, height));
                }
                header.addView(layout, new FrameLayout.LayoutParams(-1, -2));
                // The inner list is reset only when the channel object differs or the result list
                // is not equal. A rebind with the same data leaves the scroll position and the
                // inner adapter untouched. Because onViewRecycled nulls holder.listener, a
                // recycled holder always takes this path on its next bind.
                if (holder.listener != channel || !Intrinsics.areEqual(holder.items, results)) {
                    // Stops any fling first, so the saved position is not taken mid-scroll and the
                    // old list does not keep moving over the new rows.
                    list.stopScroll();
                    // This runs before holder.listener is overwritten. The value from
                    // onSaveInstanceState() therefore lands on the channel that was showing, not
                    // the new one. It is only captured when the old list had items and
                    // findFirstVisibleItemPosition() is not -1.
                    if (!holder.items.isEmpty() && layoutManager.findFirstVisibleItemPosition() != -1) {
                        ChannelState previous = holder.listener;
                        if (previous != null) {
                            previous.mediaEntry = layoutManager.onSaveInstanceState();
                        }
                    }
                    // Assigned before notifyDataSetChanged, so the inner adapter's rebind already
                    // sees the new channel and results.
                    holder.listener = channel;
                    holder.items = results;
                    // Live-only rows use the compact card size.
                    boolean allLive;
                    if (!results.isEmpty()) {
                        allLive = true;
                        for (Object entry : holder.items) {
                            if (!((MediaEntry) entry).isLive) {
                                allLive = false;
                                break;
                            }
                        }
                    } else {
                        allLive = false;
                    }
                    holder.expanded = allLive;
                    // 0 is VISIBLE and 8 is GONE. An empty result hides the inner list and leaves
                    // only the header.
                    list.setVisibility(!holder.items.isEmpty() ? 0 : 8);
                    // The list is 154 dp high for all-live results and 220 dp otherwise.
                    int height = AppHelpers.dpToPx(resultsView.getContext(), holder.expanded ? 154 : 220);
                    list.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
                    // Notified after items and expanded are both set, so the inner rows are
                    // rebuilt with the new data and card size together.
                    holder.adapter.notifyDataSetChanged();
                    // A channel that already has a stored mediaEntry gets it back through
                    // onRestoreInstanceState. A channel without one starts from
                    // scrollToPositionWithOffset(0, 0).
                    Parcelable savedState = channel.mediaEntry;
                    if (savedState != null) {
                        layoutManager.onRestoreInstanceState(savedState);
                    } else {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
                return;
            }
            case 2: {
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                // For kind 2 the host is cast to Context here and to MainActivity a few lines
                // below, so it must be a MainActivity.
                Context context = (Context) host;
                BrowseHomeView browseHomeView = (BrowseHomeView) data;
                ViewGroup container = holder.frameLayout;
                // Runs before removeAllViews, while the strips of the old row are still in the
                // container.
                browseHomeView.saveScrollStates(container);
                ArrayList episodes = browseHomeView.getItems();
                // Podcast sources read out programmes; the others list radio stations.
                boolean reading = browseHomeView.isPodcast();
                // Artwork loads belong to the screen's scope, as the other browse lists' do.
                ResultProvider imageScope = ((MainActivity) context).coroutineScope;
                // Strip entries open through the module's own action.
                Callback2 openEntry = browseHomeView.getActionTarget();
                container.removeAllViews();
                // Grid mode rows are: position 0 a hero header, 1 a filter bar, 2 a recently
                // played strip when pinned items exist, then one row per home section. List mode
                // has one row per item plus a footer.
                if (browseHomeView.getImmersiveAudioBrowse()) {
                    if (position == 0) {
                        Context headerContext = browseHomeView.getContext();
                        // The status bar inset, which the hero grows by.
                        int heroHeight = browseHomeView.topInset;
                        container.addView(new HeroHeaderView(heroHeight, headerContext, reading),
                                new FrameLayout.LayoutParams(-1, -2));
                    } else if (position == 1) {
                        container.addView(browseHomeView.createFilterBar(false), new FrameLayout.LayoutParams(-1, -2));
                    } else if (position == 2 && !browseHomeView.getPinnedItems().isEmpty()) {
                        LinearLayout section = AppHelpers.createVerticalLayout(browseHomeView.getContext());
                        section.addView(PlaybackUtils.createSectionHeader(section.getContext(), "\u8fd1\u671f\u64ad\u653e",
                                new ActionRunnable(new ChannelActions((MainActivity) context, browseHomeView.getSourceId(), (byte) 1),
                                        browseHomeView.getPinnedItems(), (byte) 0)));
                        // The strip is given CollectionUtils.take(pinned, 12), while the header's
                        // action receives the full pinned list.
                        PosterStripView strip = new PosterStripView(section.getContext(), imageScope,
                                CollectionUtils.take(browseHomeView.getPinnedItems(), 12), browseHomeView.getViewPool(), openEntry);
                        int preferredHeight = strip.getPreferredHeight();
                        section.addView(strip, new LinearLayout.LayoutParams(-1, preferredHeight));
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                        // Every grid section row gets a 16 dp gap below it.
                        params.bottomMargin = AppHelpers.dpToPx(browseHomeView.getContext(), 16);
                        container.addView(section, params);
                    } else {
                        // The category index counts from the first row after the header rows. If
                        // headerCount() is 3, position 5 reads home section 2, its results and its
                        // failure, all at index 2. getItemCount adds the same headerCount(), so
                        // the two must agree.
                        int index = position - browseHomeView.headerCount();
                        ActionTarget category = (ActionTarget) browseHomeView.getHomeSections().get(index);
                        List categoryEpisodes = (List) browseHomeView.getSectionResults().get(index);
                        FetchGate gate = (FetchGate) browseHomeView.getSectionFailures().get(index);
                        LinearLayout section = AppHelpers.createVerticalLayout(browseHomeView.getContext());
                        String title = category.title;
                        String key = category.id;
                        section.addView(PlaybackUtils.createSectionHeader(section.getContext(), title,
                                new DisplayTitleTask(browseHomeView, category, (byte) 1)));
                        // A failure recorded after results had loaded adds a retry line above the
                        // still-visible strip. Its text is a ready prompt when gate.isReady()
                        // holds, and otherwise shows the gate.retryInSeconds() wait.
                        if (categoryEpisodes != null && gate != null) {
                            TextView retry = AppHelpers.createDefaultTextView(browseHomeView.getContext(),
                                    "\u66f4\u65b0\u5931\u8d25 \u00b7 "
                                    .concat(gate.isReady() ? "\u70b9\u51fb\u91cd\u8bd5" : "\u7b49\u5f85 " + gate.retryInSeconds() + " \u79d2"),
                                    12.0F, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                            retry.setGravity(16);
                            retry.setMinimumHeight(AppHelpers.dpToPx(retry.getContext(), 48));
                            retry.setMaxLines(2);
                            retry.setFocusable(true);
                            // IndexedClickListener gets the category index, so the tap targets
                            // this section and no other.
                            retry.setOnClickListener(new IndexedClickListener(browseHomeView, index, (byte) 1));
                            retry.setOnLongClickListener(new DiagnosticsLongClick(retry, gate));
                            ViewAccessibility.markAccessible(retry);
                            section.addView(retry, new LinearLayout.LayoutParams(-1, -2));
                        }
                        // null results mean nothing has loaded. The row shows the gate's message
                        // when a failure exists, and otherwise a loading text chosen by reading.
                        // Tap and long-press are wired even when gate is null.
                        if (categoryEpisodes == null) {
                            TextView status = AppHelpers.createDefaultTextView(section.getContext(),
                                    gate != null ? gate.message()
                                    : reading ? "\u6b63\u5728\u8bfb\u53d6\u8282\u76ee\u2026"
                                    : "\u6b63\u5728\u8fde\u63a5\u7535\u53f0\u76ee\u5f55\u2026", 12.0F,
                                    MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                            status.setMaxLines(5);
                            status.setGravity(17);
                            // A 112 dp minimum height keeps this status row close to the height of
                            // a loaded strip.
                            status.setMinimumHeight(AppHelpers.dpToPx(status.getContext(), 112));
                            status.setOnClickListener(new IndexedClickListener(browseHomeView, index, (byte) 0));
                            status.setOnLongClickListener(new DiagnosticsLongClick(gate, status));
                            section.addView(status, new LinearLayout.LayoutParams(-1, -2));
                        } else if (categoryEpisodes.isEmpty()) {
                            TextView status = AppHelpers.createDefaultTextView(section.getContext(),
                                    reading ? "\u8be5\u5206\u533a\u6682\u65f6\u6ca1\u6709\u8282\u76ee"
                                    : "\u8be5\u5206\u533a\u6682\u65f6\u6ca1\u6709\u7535\u53f0", 12.0F,
                                    MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                            status.setMinimumHeight(AppHelpers.dpToPx(status.getContext(), 64));
                            status.setGravity(17);
                            section.addView(status);
                        } else {
                            PosterStripView strip = new PosterStripView(section.getContext(), imageScope,
                                    categoryEpisodes, browseHomeView.getViewPool(), openEntry);
                            // The category id tag, together with getSavedStates keyed by the same
                            // id, pairs each strip with its stored position.
                            strip.setTag(key);
                            // The scroll listener receives the strip, the browse view and this
                            // category.
                            strip.addOnScrollListener(new StripSelectionListener(strip, browseHomeView, category));
                            // Saved state is restored before the strip is added. An id with no
                            // stored state starts at the beginning.
                            Parcelable savedState = (Parcelable) browseHomeView.getSavedStates().get(key);
                            if (savedState != null) {
                                RecyclerView.LayoutManager layoutManager = strip.getLayoutManager();
                                if (layoutManager != null) {
                                    layoutManager.onRestoreInstanceState(savedState);
                                }
                            }
                            int preferredHeight = strip.getPreferredHeight();
                            section.addView(strip, new LinearLayout.LayoutParams(-1, preferredHeight));
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                        params.bottomMargin = AppHelpers.dpToPx(browseHomeView.getContext(), 16);
                        container.addView(section, params);
                    }
                } else if (position == episodes.size()) {
                    String text;
                    if (browseHomeView.getLoadJob() != null) {
                        text = "\u6b63\u5728\u52a0\u8f7d\u2026";
                    } else {
                        FetchGate loadError = browseHomeView.getLoadFailure();
                        text = loadError != null ? loadError.message()
                                : browseHomeView.getHasMore() ? "\u52a0\u8f7d\u66f4\u591a"
                                : episodes.isEmpty() ? "\u6ca1\u6709\u627e\u5230\u5185\u5bb9"
                                : "\u5df2\u663e\u793a\u672c\u6b21\u7ed3\u679c";
                    }
                    TextView footer = AppHelpers.createDefaultTextView(context, text, 12.0F,
                            MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                    footer.setGravity(17);
                    footer.setPadding(AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 20),
                            AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 20));
                    footer.setMinimumHeight(AppHelpers.dpToPx(context, 64));
                    // The footer handles both taps and long presses, each through its own listener
                    // built from the browse view.
                    footer.setOnClickListener(new ItemClickListenerBrowse(browseHomeView, (byte) 1));
                    footer.setOnLongClickListener(new ItemLongClickListener(browseHomeView, context, (byte) 1));
                    container.addView(footer, new FrameLayout.LayoutParams(-1, -2));
                } else {
                    // Item rows index items directly, because list mode has no header rows.
                    MediaEntry entry = (MediaEntry) episodes.get(position);
                    LinearLayout bar;
                    // Podcast sources get a square tile (aspectRatio 1) with a centred title.
                    // Other sources get a 72 dp horizontal row with 56 dp artwork, a title and a
                    // chevron.
                    if (reading) {
                        bar = AppHelpers.createVerticalLayout(context);
                        AspectLayout artworkFrame = new AspectLayout(context);
                        artworkFrame.aspectRatio = 1.0F;
                        ArtworkView artwork = new ArtworkView(context);
                        artworkFrame.addView(artwork, new FrameLayout.LayoutParams(-1, -1));
                        ResultProvider scope = imageScope;
                        String poster = entry.poster;
                        String title = entry.title;
                        // The size argument is dpToPx(320), so the requested image size scales
                        // with screen density.
                        ArtworkView.load(artwork, scope, poster, false, AppHelpers.dpToPx(context, 320), 4);
                        bar.addView(artworkFrame);
                        TextView tv = AppHelpers.createTextView(context, title, 14.0F,
                                MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
                        tv.setGravity(17);
                        tv.setMaxLines(1);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        tv.setPadding(0, AppHelpers.dpToPx(context, 8), 0, 0);
                        bar.addView(tv, new LinearLayout.LayoutParams(-1, -2));
                        bar.setFocusable(true);
                        bar.setContentDescription(title);
                        bar.setOnClickListener(new ItemClickListener2(browseHomeView, entry, (byte) 0));
                    } else {
                        ResultProvider scope = imageScope;
                        ActionTask openTask = new ActionTask(browseHomeView, entry, (byte) 3);
                        bar = AppHelpers.createHorizontalRow(context);
                        bar.setGravity(16);
                        bar.setMinimumHeight(AppHelpers.dpToPx(context, 72));
                        bar.setPadding(AppHelpers.dpToPx(context, 10), AppHelpers.dpToPx(context, 8),
                                AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 8));
                        float radius = AppHelpers.dpToPx(context, 16);
                        bar.setBackground(DrawableFactory.createRoundedBackground(context, false, false, (int) radius, true));
                        ArtworkView artwork = new ArtworkView(context);
                        int width = AppHelpers.dpToPx(context, 56);
                        int height = AppHelpers.dpToPx(context, 56);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        params.rightMargin = AppHelpers.dpToPx(context, 12);
                        bar.addView(artwork, params);
                        // Artwork is bound with the entry's isLive flag and a size of 112 dp,
                        // twice the 56 dp slot it fills.
                        artwork.bind(scope, entry.poster, entry.isLive, AppHelpers.dpToPx(context, 112));
                        String title = entry.title;
                        TextView tv = AppHelpers.createTextView(context, title, 14.0F,
                                MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
                        tv.setMaxLines(1);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        // The title takes the width between the artwork and the chevron, and is
                        // cut to one line with an end ellipsis.
                        bar.addView(tv, new LinearLayout.LayoutParams(0, -2, 1.0F));
                        int iconColor = MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168);
                        IconView icon = new IconView(context, "chevron", iconColor);
                        int iconWidth = AppHelpers.dpToPx(context, 18);
                        int iconHeight = AppHelpers.dpToPx(context, 18);
                        bar.addView(icon, new LinearLayout.LayoutParams(iconWidth, iconHeight));
                        bar.setFocusable(true);
                        bar.setContentDescription(title);
                        bar.setOnClickListener(new ClickAdapter(openTask, (byte) 3));
                        ViewAccessibility.markAccessible(bar);
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                    params.leftMargin = AppHelpers.dpToPx(context, 4);
                    params.rightMargin = AppHelpers.dpToPx(context, 4);
                    // Tiles get a 20 dp gap below them and rows get 8 dp.
                    params.bottomMargin = AppHelpers.dpToPx(context, reading ? 20 : 8);
                    container.addView(bar, params);
                }
                return;
            }
            case 3: {
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                // Kind 3 data is a plain List, so positions map straight to episodes.
                CatalogEpisode episode = (CatalogEpisode) ((List) data).get(position);
                FrameLayout frame = holder.frameLayout;
                frame.removeAllViews();
                MediaDetailView detailView = (MediaDetailView) host;
                ViewGroup group = AppHelpers.createVerticalLayout(detailView.getContext());
                ImageView thumbnail = new ImageView(detailView.getContext());
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The rounded background shows until the image arrives, and setClipToOutline clips
                // the picture to the same 8 dp corners.
                int placeholderColor = MediaUtils.lightTheme ? -1 : Color.rgb(27, 32, 39);
                float radius = AppHelpers.dpToPx(thumbnail.getContext(), 8);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(placeholderColor);
                drawable.setCornerRadius(radius);
                thumbnail.setBackground(drawable);
                thumbnail.setClipToOutline(true);
                thumbnail.setContentDescription(episode.name);
                int height = AppHelpers.dpToPx(detailView.getContext(), 118);
                group.addView(thumbnail, new LinearLayout.LayoutParams(-1, height));
                ResultProvider imageScope = detailView.scope;
                String image = episode.image;
                // A blank episode image falls back to the parent item's backdropPath.
                CoverImageLoader.loadDefault(imageScope, thumbnail, StringUtils.isBlank(image) ? detailView.item.backdropPath : image,
                        true, null, 0, false, null, null, 1008);
                TextView title = AppHelpers.createTextView(detailView.getContext(), episode.number + ". " + episode.name,
                        12.0F, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
                title.setMaxLines(1);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setPadding(0, AppHelpers.dpToPx(title.getContext(), 9), 0, 0);
                group.addView(title);
                Context metaContext = detailView.getContext();
                String date = episode.airDate;
                int minutes = episode.runtime;
                // Both parts go through the blank filter, so a blank air date or a runtime of 0
                // drops that part and its separator. With both missing the meta line is empty.
                // With only a runtime, it holds the runtime text alone.
                Iterable parts = CollectionUtils.listOf(new String[]{date, minutes > 0 ? StringFormat.withSuffix(" \u5206\u949f", minutes) : ""});
                ArrayList nonBlank = new ArrayList<>();
                for (Object part : parts) {
                    if (!StringUtils.isBlank((String) part)) {
                        nonBlank.add(part);
                    }
                }
                TextView meta = AppHelpers.createDefaultTextView(metaContext,
                        CollectionUtils.joinToString(nonBlank, " \u00b7 ", null, null, null, 62), 10.0F,
                        MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                meta.setPadding(0, AppHelpers.dpToPx(meta.getContext(), 5), 0, 0);
                group.addView(meta);
                frame.addView(group);
                // The whole card is the click target and passes this episode to the detail view.
                frame.setOnClickListener(new ItemClickListener2(detailView, episode, (byte) 5));
                return;
            }
            case 4: {// 下载页面
                // Full rebuild. The payload overload can instead update an existing download row
                // in place.
                bindCell((FrameLayoutHolder) viewHolder, position);
                return;
            }
            case 5: {// 主页
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                HomeView homeView = (HomeView) data;
                MainActivity mainActivity = (MainActivity) host;
                // Saved before the frame is cleared, while its tag still names the section whose
                // list is about to be dropped. Clearing the tag next means the fixed rows are
                // never saved under a stale key.
                saveScrollState(holder);
                FrameLayout frame = holder.frameLayout;
                frame.removeAllViews();
                frame.setTag(null);
                View view;
                // The hero carousel gets the banner index stored in homeView.state, so the
                // carousel is rebuilt starting from that index.
                if (position == 0) {
                    List heroItems = homeView.heroItems;
                    Context context = homeView.getContext();
                    view = HeroCarousel.create(context, homeView.coroutineScope, homeView.maxHeightPx, heroItems,
                            homeView.heroBanner, homeView.state.bannerIndex, new CallbackDispatcher(homeView, (byte) 2),
                            homeView.onItemClick, new ReleaseListener(homeView, (byte) 0));
                } else {
                    LinearLayout linearLayout;
                    if (position == 1) {
                        linearLayout = AppHelpers.createVerticalLayout(mainActivity);
                        view = linearLayout;
                        Context context = homeView.getContext();
                        // The first entry of CATEGORIES is skipped. Each remaining pair becomes a
                        // tag, using first as the label and an ActionTask that carries second as
                        // the id.
                        Iterable categories = CollectionsKt.drop(DiscoverCategories.CATEGORIES, 1);
                        int capacity = CollectionUtils2.collectionSizeOrDefault(categories, 10);
                        ArrayList tags = new ArrayList<>(capacity);
                        for (Pair2 category : (Iterable<Pair2>) categories) {
                            String label = (String) category.first;
                            String id = (String) category.second;
                            ActionTask task = new ActionTask(homeView, id, (byte) 10);
                            tags.add(new ValuePair(label, task));
                        }
                        linearLayout.addView(AppHelpers.createHorizontalTagBar(context, tags), new LinearLayout.LayoutParams(-1, -2));
                        // A non-blank query adds a row showing that text and a retry action. A
                        // blank query shows only the tag bar.
                        if (!StringUtils.isBlank(homeView.query)) {
                            LinearLayout rs = AppHelpers.createHorizontalRow(mainActivity);
                            rs.setPadding(AppHelpers.dpToPx(mainActivity, 20), 0, AppHelpers.dpToPx(mainActivity, 16), 0);
                            rs.addView(AppHelpers.createDefaultTextView(mainActivity, homeView.query, 12.0F,
                                    MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8),
                                    new LinearLayout.LayoutParams(0, -2, 1.0F));
                            TextView tv = AppHelpers.createTextView(mainActivity, "\u91cd\u8bd5", 12.0F,
                                    MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255), true);
                            tv.setGravity(17);
                            tv.setOnClickListener(new ClickAdapter(homeView, (byte) 5));
                            int width = AppHelpers.dpToPx(mainActivity, 56);
                            int height = AppHelpers.dpToPx(mainActivity, 48);
                            rs.addView(tv, new LinearLayout.LayoutParams(width, height));
                            linearLayout.addView(rs);
                        }
                    } else if (position == this.getItemCount() - 1) {
                        linearLayout = AppHelpers.createVerticalLayout(mainActivity);
                        view = linearLayout;
                        view.setPadding(AppHelpers.dpToPx(mainActivity, 20), AppHelpers.dpToPx(mainActivity, 22),
                                AppHelpers.dpToPx(mainActivity, 20), AppHelpers.dpToPx(mainActivity, 24));
                        LinearLayout editRow = AppHelpers.createEditPageRow(homeView.onSectionChanged, mainActivity);
                        int height = AppHelpers.dpToPx(mainActivity, 48);
                        linearLayout.addView(editRow, new LinearLayout.LayoutParams(-1, height));
                        TextView tv = AppHelpers.createDefaultTextView(mainActivity, "\u5f71\u89c6\u8d44\u6599\u6765\u81ea TMDB", 10.0F,
                                MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                        tv.setGravity(17);
                        tv.setPadding(0, AppHelpers.dpToPx(mainActivity, 12), 0, 0);
                        linearLayout.addView(tv);
                    } else {
                        // Position p maps to sections.get(p - 2), the same mapping getItemId uses.
                        HomeSection homeSection = (HomeSection) homeView.sections.get(position - 2);
                        // The key tag is what saveScrollState reads back. The header row is child
                        // 0 and the card list child 1 of sectionLayout, which is the exact shape
                        // saveScrollState expects. Adding or reordering children here stops
                        // section positions from being saved.
                        frame.setTag(homeSection.key);
                        LinearLayout sectionLayout = AppHelpers.createVerticalLayout(mainActivity);
                        String title = homeSection.title;
                        ActionTask moreTask = new ActionTask(homeView, homeSection, (byte) 11);
                        LinearLayout cs = AppHelpers.createHorizontalRow(homeView.getContext());
                        int start = StringFormat.dp(cs, 16);
                        int top = StringFormat.dp(cs, 5);
                        cs.setPadding(start, top, AppHelpers.dpToPx(cs.getContext(), 16), 0);
                        cs.addView(AppHelpers.createTextView(cs.getContext(), title, 18.0F,
                                MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true),
                                new LinearLayout.LayoutParams(0, -2, 1.0F));
                        TextView tv = AppHelpers.createDefaultTextView(cs.getContext(), "\u66f4\u591a  \u203a", 11.0F,
                                MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                        tv.setGravity(16);
                        tv.setPadding(AppHelpers.dpToPx(tv.getContext(), 8), 0, 0, 0);
                        tv.setOnClickListener(new ClickAdapter(moreTask, (byte) 4));
                        int moreHeight = StringFormat.dp(cs, 48);
                        cs.addView(tv, new LinearLayout.LayoutParams(-2, moreHeight));
                        sectionLayout.addView(cs, new LinearLayout.LayoutParams(-1, -2));
                        RecyclerView cards = AppHelpers.createHorizontalRecycler(mainActivity, homeView.coroutineScope,
                                homeSection.items, homeView.onItemClick, homeView.onRefresh);
                        // A position saved under this key is restored before the list is attached,
                        // so the section reopens where the user left it.
                        Parcelable savedState = (Parcelable) homeView.imageCache.get(homeSection.key);
                        if (savedState != null) {
                            RecyclerView.LayoutManager layoutManager = cards.getLayoutManager();
                            if (layoutManager != null) {
                                layoutManager.onRestoreInstanceState(savedState);
                            }
                        }
                        sectionLayout.addView(cards, new LinearLayout.LayoutParams(-1, -2));
                        view = sectionLayout;
                    }
                }
                frame.addView(view, new FrameLayout.LayoutParams(-1, -2));
                return;
            }
            case 6:
                bindCell((FrameLayoutHolder) viewHolder, position);
                return;
            case 7: {
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                BrowseGridLayout browser = (BrowseGridLayout) data;
                ViewGroup frame = holder.frameLayout;
                // Type 0 rows only rebind the ResultCard that onCreateViewHolder placed at child
                // 0.
                if (getItemViewType(position) == 0) {
                    MediaEntry entry = (MediaEntry) ((ArrayList) browser.browseState.items).get(position);
                    ((ResultCard) frame.getChildAt(0)).bindWebItem(browser.scope, entry, new ActionTask2(browser, entry, (byte) 23));
                } else {
                    TextView footer = (TextView) frame.getChildAt(0);
                    Context context = (Context) host;
                    // Child 1 is the 48 dp diagnostics button pinned to the bottom, shown only
                    // while pendingLoad holds a failure. The footer's bottom padding grows from 14
                    // to 62 dp at the same time, which is 14 plus 48, so the text stays above the
                    // button.
                    frame.getChildAt(1).setVisibility(browser.pendingLoad != null ? 0 : 8);
                    footer.setPadding(AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 14), AppHelpers.dpToPx(context, 18),
                            AppHelpers.dpToPx(context, browser.pendingLoad != null ? 62 : 14));
                    Object loadJob = browser.loadJob;
                    String text;
                    // Footer priority: a running job that is finishing, then a running job (one
                    // text for the first page, while loadedPages is 0, and another for later
                    // pages), then the pending failure message, then a cancelled load, then
                    // end-of-list, empty-page or load-more text.
                    if (loadJob != null && browser.finishing) {
                        text = "\u6b63\u5728\u5b8c\u6210\u6e90\u5904\u7406\u2026";
                    } else if (loadJob != null) {
                        text = browser.browseState.loadedPages == 0 ? "\u6b63\u5728\u52a0\u8f7d\u2026"
                                : "\u6b63\u5728\u52a0\u8f7d\u66f4\u591a\u2026";
                    } else {
                        FetchGate error = browser.pendingLoad;
                        if (error != null) {
                            text = error.message();
                        } else if (browser.cancelled) {
                            text = "\u7ee7\u7eed\u52a0\u8f7d";
                        } else {
                            BrowseState pageState = browser.browseState;
                            text = !pageState.hasMore ? ((ArrayList) pageState.items).isEmpty() ? "\u6682\u65e0\u5185\u5bb9"
                                    : "\u6682\u65f6\u6ca1\u6709\u66f4\u591a\u5185\u5bb9"
                                    : pageState.emptyPage
                                    ? "\u672c\u9875\u6682\u65e0\u65b0\u5185\u5bb9 \u00b7 \u70b9\u51fb\u7ee7\u7eed\u52a0\u8f7d"
                                    : "\u52a0\u8f7d\u66f4\u591a";
                        }
                    }
                    footer.setText(text);
                    FetchGate error = browser.pendingLoad;
                    CharSequence description;
                    // With a failure, the accessibility description adds error.detail after the
                    // visible message.
                    if (error != null) {
                        CharSequence current = footer.getText();
                        String detail = error.detail;
                        description = current + "\uff1a" + detail;
                    } else {
                        description = footer.getText();
                    }
                    footer.setContentDescription(description);
                    footer.setOnClickListener(new ClickAdapter(browser, (byte) 22));
                    // Taps do nothing while a load job runs, or when there are no more pages and
                    // no refresh was requested.
                    footer.setClickable(browser.loadJob == null && (browser.browseState.hasMore || browser.refreshRequested));
                    footer.setOnLongClickListener(new ItemLongClickListener(browser, context, (byte) 3));
                }
                return;
            }
            case 8: {
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                EpisodeDetailView detailView = (EpisodeDetailView) data;
                MediaEntry media = (MediaEntry) detailView.videoInfo.related.get(position);
                ViewGroup container = holder.frameLayout;
                // The card is recreated on every bind after the container is cleared.
                // onCreateViewHolder supplies only an empty 116 x 212 dp frame.
                container.removeAllViews();
                Context context = ((RecyclerView) host).getContext();
                ResultCard card = new ResultCard(context);
                // A related entry opens through the page's own rule, as a pick from its browse grid does.
                card.bindWebItem(detailView.scope, media, new ActionRunnable(
                        new MainActivityCallback2(detailView.showMeta, (MainActivity) context, null, (byte) 0), media, (byte) 0));
                container.addView(card);
                return;
            }
            default: {
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                BrowseView browseViewModel = (BrowseView) data;
                MediaEntry mediaEntry = (MediaEntry) browseViewModel.state.items.get(position);
                ViewGroup container = holder.frameLayout;
                // The card is created once per container and reused. Later binds only call
                // bindWebItem on it.
                View firstChild = container.getChildAt(0);
                ResultCard card = null;
                if (firstChild instanceof ResultCard) {
                    card = (ResultCard) firstChild;
                }
                if (card == null) {
                    MainActivity mainActivity = (MainActivity) host;
                    card = new ResultCard(mainActivity);
                    container.addView(card, new FrameLayout.LayoutParams(-1, -2));
                }
                card.bindWebItem(browseViewModel.scope, mediaEntry, new ActionTask2(browseViewModel, mediaEntry, (byte) 29));
                return;
            }
        }
    }

    /**
     * RecyclerView calls this overload for every bind. Only kinds 4 and 6 look at payloads. Other
     * kinds go to the base implementation, which calls the two-argument onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        Object data = this.data;
        switch (this.kind) {
            case 4: {// 下载
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                // A non-empty payload list means only DownloadListView.bindRowViews runs on the
                // existing frame. An empty list does the full rebuild in bindCell.
                if (!payloads.isEmpty()) {
                    DownloadListView downloads = (DownloadListView) data;
                    DownloadListView.bindRowViews(holder.frameLayout, (DownloadRequest) downloads.groups.get(position));
                } else {
                    bindCell(holder, position);
                }
                return;
            }
            case 6: {
                FrameLayoutHolder holder = (FrameLayoutHolder) viewHolder;
                // An empty payload list is a full bind request.
                if (payloads.isEmpty()) {
                    bindCell(holder, position);
                    return;
                }
                // Cooldown-only updates just refresh the failure text in place.
                for (Object payload : payloads) {
                    // One payload other than "cooldown" is enough to force a rebuild. For example,
                    // ["cooldown", "cooldown"] only refreshes the failure text, while ["cooldown",
                    // x] rebuilds the whole row.
                    if (!Intrinsics.areEqual(payload, "cooldown")) {
                        bindCell(holder, position);
                        return;
                    }
                }
                refreshFailureText((HomeFeedView) data, position, holder.frameLayout);
                return;
            }
            default:
                super.onBindViewHolder(viewHolder, position, payloads);
                return;
        }
    }

    /**
     * Builds each kind's container. Only kinds 0 and 7 create child views here, and their bind
     * branches read those children by index, so the child order here is part of that contract.
     * Kind 1 returns a ChannelListView2 built on the results view as its holder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object host = this.host;
        switch (this.kind) {
            case 0: {
                FrameLayout frameLayout = new FrameLayout(((SearchResultsView) host).getContext());
                // viewType 1 gives compact 164 x 146 dp cards and viewType 0 gives 116 x 212 dp
                // cards, matching the heights set on the inner list in kind 1.
                int width = viewType == 1 ? 164 : 116;
                int height = viewType == 1 ? 146 : 212;
                frameLayout.setLayoutParams(new RecyclerView.LayoutParams(StringFormat.dp(frameLayout, width), StringFormat.dp(frameLayout, height)));
                int start = AppHelpers.dpToPx(frameLayout.getContext(), 4);
                frameLayout.setPadding(start, 0, AppHelpers.dpToPx(frameLayout.getContext(), 4), 0);
                frameLayout.addView(new ResultCard(frameLayout.getContext()), new FrameLayout.LayoutParams(-1, -2));
                return new FrameLayoutHolder(frameLayout);
            }
            case 1:
                return new ChannelListView2((SearchResultsView) host);
            case 2: {
                FrameLayout frameLayout = new FrameLayout((Context) host);
                frameLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new FrameLayoutHolder(frameLayout);
            }
            case 3: {
                FrameLayout container = new FrameLayout(((MediaDetailView) host).getContext());
                // Episode cards are a fixed 210 x 168 dp with a 12 dp gap to the next card.
                ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(StringFormat.dp(container, 210), StringFormat.dp(container, 168));
                params.rightMargin = StringFormat.dp(container, 12);
                container.setLayoutParams(params);
                return new FrameLayoutHolder(container);
            }
            case 4: {// 下载页面
                FrameLayout container = new FrameLayout((MainActivity) host);
                container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new FrameLayoutHolder(container);
            }
            case 5: {// 主页
                FrameLayout container = new FrameLayout((MainActivity) host);
                container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new FrameLayoutHolder(container);
            }
            case 6: {
                FrameLayout container = new FrameLayout((MainActivity) host);
                container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new FrameLayoutHolder(container);
            }
            case 7: {
                Context ctx = (Context) host;
                FrameLayout container = new FrameLayout(ctx);
                container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                // Type 0 puts a ResultCard at child 0 with 16 dp below it. The footer type puts an
                // empty, centred TextView at child 0, which onBindViewHolder fills.
                if (viewType == 0) {
                    container.setPadding(AppHelpers.dpToPx(ctx, 5), 0, AppHelpers.dpToPx(ctx, 5), AppHelpers.dpToPx(ctx, 16));
                    container.addView(new ResultCard(ctx), new FrameLayout.LayoutParams(-1, -2));
                } else {
                    TextView tv = AppHelpers.createDefaultTextView(ctx, "", 13.0F,
                            MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                    tv.setGravity(17);
                    tv.setMinHeight(AppHelpers.dpToPx(ctx, 64));
                    tv.setPadding(AppHelpers.dpToPx(ctx, 18), AppHelpers.dpToPx(ctx, 14), AppHelpers.dpToPx(ctx, 18), AppHelpers.dpToPx(ctx, 14));
                    container.addView(tv, new FrameLayout.LayoutParams(-1, -2));
                }
                // Footer holders also get the diagnostics button as child 1, 48 dp high and
                // aligned to the bottom (gravity 80). Its visibility is set on each bind.
                if (viewType != 0) {
                    BrowseGridLayout browser = (BrowseGridLayout) this.data;
                    TextView textView = AppHelpers.createActionButton(ctx, "\u8be6\u60c5 / \u590d\u5236\u8bca\u65ad", false,
                            new ActionTask2(browser, ctx, (byte) 22));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, AppHelpers.dpToPx(ctx, 48), 80);
                    params.leftMargin = AppHelpers.dpToPx(ctx, 18);
                    params.rightMargin = AppHelpers.dpToPx(ctx, 18);
                    container.addView(textView, params);
                }
                return new FrameLayoutHolder(container);
            }
            case 8: {
                FrameLayout container = new FrameLayout(((RecyclerView) host).getContext());
                // Kind 8 leaves the frame empty. Its card is added at bind time.
                container.setLayoutParams(new RecyclerView.LayoutParams(StringFormat.dp(container, 116), StringFormat.dp(container, 212)));
                int start = AppHelpers.dpToPx(container.getContext(), 4);
                container.setPadding(start, 0, AppHelpers.dpToPx(container.getContext(), 4), 0);
                return new FrameLayoutHolder(container);
            }
            default: {
                // The frame starts without a card. The default bind branch adds one on first use
                // and reuses it afterwards.
                MainActivity ctx = (MainActivity) host;
                FrameLayout container = new FrameLayout(ctx);
                container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                container.setPadding(AppHelpers.dpToPx(ctx, 5), 0, AppHelpers.dpToPx(ctx, 5), AppHelpers.dpToPx(ctx, 16));
                return new FrameLayoutHolder(container);
            }
        }
    }

    /**
     * Only kind 1 acts here. It keeps the inner list's position when the row leaves the screen, so
     * when that channel's row is bound again onBindViewHolder can restore it.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        switch (this.kind) {
            case 1: {
                ChannelListView2 holder = (ChannelListView2) viewHolder;
                LinearLayoutManager layoutManager = holder.layoutManager;
                // When the row is detached, the current onSaveInstanceState() of a non-empty list
                // is stored on its channel, as long as findFirstVisibleItemPosition() is not -1.
                if (!holder.items.isEmpty() && layoutManager.findFirstVisibleItemPosition() != -1) {
                    ChannelState listener = holder.listener;
                    if (listener != null) {
                        listener.mediaEntry = layoutManager.onSaveInstanceState();
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Lets go of per-row work before a holder is reused for a different row. Only kinds 0, 1 and 5
     * do anything.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        switch (this.kind) {
            case 0: {
                FrameLayoutHolder channelViewHolder = (FrameLayoutHolder) viewHolder;
                // The frame of the finished card is handed to CoverImageLoader.release before the
                // holder is reused.
                CoverImageLoader.release(channelViewHolder.frameLayout);
                return;
            }
            case 1: {
                ChannelListView2 holder = (ChannelListView2) viewHolder;
                holder.list.stopScroll();
                CoverImageLoader.release(holder.root);
                // Clearing listener makes the next bind see a different channel. It then rebuilds
                // the inner list and restores that channel's own saved position instead of showing
                // stale rows.
                holder.listener = null;
                return;
            }
            case 5: {
                FrameLayoutHolder channelViewHolder = (FrameLayoutHolder) viewHolder;
                // Captures the section list position now, because the next bind clears the frame
                // and its tag.
                saveScrollState(channelViewHolder);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Full rebuild of a kind 4 or kind 6 row, used by both onBindViewHolder overloads. host is
     * cast to MainActivity before the switch, so both kinds need a MainActivity host. Any kind
     * other than 4 is treated as kind 6 here and casts data to HomeFeedView.
     */
    public void bindCell(FrameLayoutHolder channelViewHolder, int position) {
        Object data = this.data;
        MainActivity mainActivity = (MainActivity) this.host;
        switch (this.kind) {
            case 4: {// 下载
                ViewGroup container = channelViewHolder.frameLayout;
                container.removeAllViews();
                DownloadListView downloads = (DownloadListView) data;
                Set collapsedGroups = downloads.downloadGroups;
                // An empty groups list gives the single row that getItemCount reports. It shows
                // the repository's loadError when set, and a fixed hint otherwise.
                if (downloads.groups.isEmpty()) {
                    String message = downloads.repository.loadError;
                    TextView empty = AppHelpers.createDefaultTextView(mainActivity,
                            message == null
                            ? "\u8fd8\u6ca1\u6709\u4e0b\u8f7d\u5f71\u7247\n\u5728\u5f71\u7247\u8be6\u60c5\u9875\u70b9\u51fb\u201c\u4e0b\u8f7d\u201d\u6dfb\u52a0"
                            : message, 14.0F, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
                    empty.setGravity(17);
                    empty.setPadding(0, AppHelpers.dpToPx(mainActivity, 64), 0, AppHelpers.dpToPx(mainActivity, 64));
                    empty.setLineSpacing(AppHelpers.dpToPx(mainActivity, 10), 1.0F);
                    container.addView(empty, new FrameLayout.LayoutParams(-1, -2));
                } else {
                    DownloadRequest down = (DownloadRequest) downloads.groups.get(position);
                    String groupKey = DownloadListView.groupKey(down);
                    String episodeLabel = down.episodeLabel;
                    String title = down.title;
                    ViewGroup group = AppHelpers.createVerticalLayout(mainActivity);
                    // A group header is drawn only on the first row of a run with the same
                    // groupKey, and only when downloads.items holds more than one entry with that
                    // key. Example: keys A, A, B in order give a header on row 0, none on row 1
                    // (same key as row 0), and none on row 2 (B has one entry).
                    if (position == 0 || !DownloadListView.groupKey((DownloadRequest) downloads.groups.get(position - 1)).equals(groupKey)) {
                        int count = 0;
                        for (Object item : downloads.items) {
                            if (DownloadListView.groupKey((DownloadRequest) item).equals(groupKey)) {
                                count++;
                            }
                        }
                        if (count > 1) {
                            int episodeCount = 0;
                            for (Object item : downloads.items) {
                                if (DownloadListView.groupKey((DownloadRequest) item).equals(groupKey)) {
                                    episodeCount++;
                                }
                            }
                            // The header shows the title, the episode count and a marker that
                            // differs for collapsed and open groups. Its content description
                            // changes the same way. A tap passes groupKey to the downloads view.
                            TextView header = AppHelpers.createTextView(mainActivity,
                                    title + " \u00b7 " + episodeCount + " \u96c6 " + (collapsedGroups.contains(groupKey) ? "\u203a" : "\u2304"),
                                    14.0F, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
                            header.setMinimumHeight(AppHelpers.dpToPx(mainActivity, 48));
                            header.setGravity(16);
                            header.setFocusable(true);
                            header.setContentDescription(title + (collapsedGroups.contains(groupKey) ? "\uff0c\u5c55\u5f00\u4e0b\u8f7d"
                                    : "\uff0c\u6536\u8d77\u4e0b\u8f7d"));
                            header.setOnClickListener(new ItemClickListener2(downloads, groupKey, (byte) 6));
                            group.addView(header);
                        }
                    }
                    // A collapsed group keeps only its first row (see buildGroups), which renders
                    // only its header.
                    if (collapsedGroups.contains(groupKey)) {
                        container.addView(group, new FrameLayout.LayoutParams(-1, -2));
                    } else {
                        // Open groups get a row with poster, title, status, progress bar, byte
                        // details and a more button. Tapping the row itself goes to a separate
                        // listener.
                        LinearLayout row = AppHelpers.createHorizontalRow(mainActivity);
                        row.setGravity(16);
                        row.setPadding(AppHelpers.dpToPx(mainActivity, 12), AppHelpers.dpToPx(mainActivity, 12),
                                AppHelpers.dpToPx(mainActivity, 10), AppHelpers.dpToPx(mainActivity, 12));
                        int dividerColor = MediaUtils.getDividerColor();
                        row.setBackground(MediaUtils.createRoundedDrawable(AppHelpers.dpToPx(mainActivity, 16), dividerColor));
                        ImageView poster = new ImageView(mainActivity);
                        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        int backgroundColor = MediaUtils.backgroundColor();
                        poster.setBackground(MediaUtils.createRoundedDrawable(AppHelpers.dpToPx(mainActivity, 8), backgroundColor));
                        poster.setClipToOutline(true);
                        ViewGroup posterFrame = new FrameLayout(mainActivity);
                        posterFrame.addView(poster, new FrameLayout.LayoutParams(-1, -1));
                        int posterWidth = AppHelpers.dpToPx(mainActivity, 48);
                        int posterHeight = AppHelpers.dpToPx(mainActivity, 72);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(posterWidth, posterHeight);
                        layoutParams.rightMargin = AppHelpers.dpToPx(mainActivity, 12);
                        row.addView(posterFrame, layoutParams);
                        // The poster is requested at 64 dp, a little larger than its 48 x 72 dp
                        // slot.
                        CoverImageLoader.loadDefault(downloads.scope, poster, down.poster, false, null,
                                AppHelpers.dpToPx(mainActivity, 64), false, null, null, 984);
                        ViewGroup content = AppHelpers.createVerticalLayout(mainActivity);
                        TextView titleView = AppHelpers.createTextView(mainActivity, title, 14.0F, MediaUtils.primaryTextColor(), true);
                        titleView.setMaxLines(1);
                        TextUtils.TruncateAt end = TextUtils.TruncateAt.END;
                        titleView.setEllipsize(end);
                        content.addView(titleView);
                        TextView status = AppHelpers.createDefaultTextView(mainActivity,
                                StringFormat.concat3(episodeLabel, " \u00b7 ", DownloadListView.statusLabel(down)), 11.0F,
                                MediaUtils.secondaryTextColor(), 8);
                        // The status, progress and bytes views carry fixed tags that mark them
                        // within the row. The payload path keeps this built row and does not
                        // rebuild it.
                        status.setTag("download-status");
                        status.setPadding(0, AppHelpers.dpToPx(mainActivity, 6), 0, AppHelpers.dpToPx(mainActivity, 5));
                        status.setMaxLines(1);
                        status.setEllipsize(end);
                        content.addView(status);
                        // Built with the platform's horizontal progress bar style and tinted with
                        // the accent colour.
                        ProgressBar progress = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal);
                        progress.setTag("download-progress");
                        progress.setProgressTintList(ColorStateList.valueOf(MediaUtils.accentColor()));
                        int progressHeight = AppHelpers.dpToPx(mainActivity, 4);
                        content.addView(progress, new LinearLayout.LayoutParams(-1, progressHeight));
                        TextView bytes = AppHelpers.createDefaultTextView(mainActivity, DownloadListView.formatDetails(down), 10.0F,
                                MediaUtils.secondaryTextColor(), 8);
                        bytes.setTag("download-bytes");
                        bytes.setPadding(0, AppHelpers.dpToPx(mainActivity, 5), 0, 0);
                        content.addView(bytes);
                        row.addView(content, new LinearLayout.LayoutParams(0, -2, 1.0F));
                        FrameLayout moreButton = new FrameLayout(mainActivity);
                        int iconColor = MediaUtils.secondaryTextColor();
                        IconView moreIcon = new IconView(mainActivity, "more", iconColor);
                        int iconWidth = AppHelpers.dpToPx(mainActivity, 20);
                        int iconHeight = AppHelpers.dpToPx(mainActivity, 20);
                        moreButton.addView(moreIcon, new FrameLayout.LayoutParams(iconWidth, iconHeight, 17));
                        moreButton.setContentDescription("\u7ba1\u7406\u4e0b\u8f7d\uff1a" + title + " " + episodeLabel);
                        moreButton.setFocusable(true);
                        // The more button and the row click each pass this DownloadRequest to
                        // their own listener.
                        moreButton.setOnClickListener(new ItemClickListener2(downloads, down, (byte) 7));
                        int buttonWidth = AppHelpers.dpToPx(mainActivity, 48);
                        int buttonHeight = AppHelpers.dpToPx(mainActivity, 48);
                        row.addView(moreButton, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
                        row.setOnClickListener(new SwitchClickListener(downloads, down, mainActivity, (byte) 1));
                        if (!collapsedGroups.contains(groupKey)) {
                            group.addView(row, new LinearLayout.LayoutParams(-1, -2));
                            // The row is added to group before bindRowViews fills it, so the
                            // values are set on the views that will be shown.
                            DownloadListView.bindRowViews(row, down);
                        }
                        FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(-1, -2);
                        // Each group block gets a 10 dp gap below it.
                        groupParams.bottomMargin = AppHelpers.dpToPx(mainActivity, 10);
                        container.addView(group, groupParams);
                    }
                }
                return;
            }
            default: {
                HomeFeedView homeFeedView = (HomeFeedView) data;
                List sectionIds = homeFeedView.sectionIds;
                FrameLayout container = channelViewHolder.frameLayout;
                container.removeAllViews();
                View view;
                // Rows are: 0 the feed's content view, 1 the section tag bar, last an edit-page
                // row, and one shelf for each sectionOrder entry in between.
                if (position == 0) {
                    view = homeFeedView.createContentView();
                } else if (position == 1) {
                    ArrayList pairs = new ArrayList();
                    Task onSelectionChanged = homeFeedView.onSelectionChanged;
                    // The show-all tag appears only when onSelectionChanged is set.
                    if (onSelectionChanged != null) {
                        ActionTask2 showAll = new ActionTask2(homeFeedView, onSelectionChanged, (byte) 21);
                        pairs.add(new ValuePair("\u5168\u90e8\u5206\u7c7b", showAll));
                    }
                    // Tags follow the indices of sectionIds sorted by SwitchComparator. Each
                    // SectionAction keeps its original index, so sorting changes only the order
                    // the tags are shown in.
                    Iterator iterator = CollectionsKt.sortedWith(CollectionUtils.indicesOf(sectionIds),
                            new SwitchComparator(homeFeedView, (byte) 4)).iterator();
                    while (iterator.hasNext()) {
                        int index = ((Number) iterator.next()).intValue();
                        Object name = sectionIds.get(index);
                        SectionAction action = new SectionAction(homeFeedView, index, (byte) 0);
                        pairs.add(new ValuePair(name, action));
                    }
                    view = AppHelpers.createHorizontalTagBar(mainActivity, pairs);
                } else if (position == this.getItemCount() - 1) {
                    view = AppHelpers.createEditPageRow(homeFeedView.onSectionsChanged, mainActivity);
                    view.setPadding(0, AppHelpers.dpToPx(mainActivity, 22), 0, AppHelpers.dpToPx(mainActivity, 30));
                } else {
                    // sectionOrder holds indices into sectionIds, and that same int keys
                    // shelfItems, shelfStateMap and shelfStates. Position 3 reads
                    // sectionOrder.get(1), and the title is sectionIds.get of that value.
                    int sectionId = ((Number) homeFeedView.sectionOrder.get(position - 2)).intValue();
                    LinkedHashMap shelfItems = homeFeedView.shelfItems;
                    LinearLayout shelf = AppHelpers.createVerticalLayout(homeFeedView.getContext());
                    LinkedHashMap shelfStateMap = homeFeedView.shelfStateMap;
                    FetchGate fetchGate = (FetchGate) shelfStateMap.get(sectionId);
                    // A recorded failure adds a diagnostics button above the heading, whether or
                    // not items are present.
                    if (fetchGate != null) {
                        TextView diagnostics = AppHelpers.createActionButton(shelf.getContext(), "\u8be6\u60c5 / \u590d\u5236\u8bca\u65ad", false,
                                new ActionTask2(shelf, fetchGate, (byte) 20));
                        int height = StringFormat.dp(shelf, 48);
                        shelf.addView(diagnostics, new LinearLayout.LayoutParams(-1, height));
                    }
                    LinearLayout heading = AppHelpers.createHorizontalRow(shelf.getContext());
                    heading.setGravity(16);
                    heading.setBaselineAligned(false);
                    heading.setTag("source-section-heading");
                    int headingStart = StringFormat.dp(heading, 16);
                    heading.setPadding(headingStart, 0, AppHelpers.dpToPx(heading.getContext(), 16), 0);
                    TextView titleView = AppHelpers.createTextView(heading.getContext(), (String) sectionIds.get(sectionId), 18.0F,
                            MediaUtils.primaryTextColor(), true);
                    titleView.setGravity(16);
                    titleView.setMaxLines(1);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    int titleHeight = StringFormat.dp(heading, 48);
                    heading.addView(titleView, new LinearLayout.LayoutParams(0, titleHeight, 1.0F));
                    TextView more = AppHelpers.createDefaultTextView(heading.getContext(), "\u66f4\u591a  \u203a", 12.0F,
                            MediaUtils.secondaryTextColor(), 8);
                    more.setGravity(17);
                    more.setMinHeight(AppHelpers.dpToPx(more.getContext(), 48));
                    more.setMinWidth(AppHelpers.dpToPx(more.getContext(), 48));
                    more.setPadding(AppHelpers.dpToPx(more.getContext(), 8), 0, 0, 0);
                    more.setOnClickListener(new SectionClickListener(homeFeedView, sectionId, (byte) 0));
                    int moreHeight = StringFormat.dp(heading, 48);
                    heading.addView(more, new LinearLayout.LayoutParams(-2, moreHeight));
                    shelf.addView(heading);
                    // A non-null value from shelfPlaceholder replaces the shelf body with a
                    // tap-to-continue line, whatever items are stored.
                    String placeholder = (String) homeFeedView.shelfPlaceholder.invoke(sectionId);
                    if (placeholder != null) {
                        TextView resume = AppHelpers.createDefaultTextView(shelf.getContext(),
                                placeholder.concat(" \u00b7 \u70b9\u51fb\u7ee7\u7eed"), 13.0F, MediaUtils.secondaryTextColor(), 8);
                        resume.setGravity(17);
                        int left = StringFormat.dp(resume, 20);
                        int top = StringFormat.dp(resume, 12);
                        int right = StringFormat.dp(resume, 20);
                        resume.setPadding(left, top, right, AppHelpers.dpToPx(resume.getContext(), 12));
                        resume.setFocusable(true);
                        resume.setOnClickListener(new SectionClickListener(homeFeedView, sectionId, (byte) 1));
                        ViewAccessibility.markAccessible(resume);
                        int height = StringFormat.dp(shelf, 80);
                        shelf.addView(resume, new LinearLayout.LayoutParams(-1, height));
                    } else {
                        // Missing items are treated as an empty list here. The null check below
                        // still tells not-loaded apart from loaded-but-empty.
                        List items = (List) shelfItems.get(sectionId);
                        if (items == null) {
                            items = EmptyList.INSTANCE;
                        }
                        if (items.isEmpty()) {
                            // Skeleton cards appear only when nothing has loaded for the section
                            // and no failure is recorded for it.
                            if (shelfItems.get(sectionId) == null && !shelfStateMap.containsKey(sectionId)) {
                                // Loading placeholder: three skeleton cards.
                                LinearLayout skeletonRow = AppHelpers.createHorizontalRow(shelf.getContext());
                                int rowStart = StringFormat.dp(skeletonRow, 16);
                                skeletonRow.setPadding(rowStart, 0, AppHelpers.dpToPx(skeletonRow.getContext(), 12), 0);
                                for (int i = 0; i < 3; i++) {
                                    LinearLayout skeleton = AppHelpers.createVerticalLayout(skeletonRow.getContext());
                                    View skeletonThumb = new View(skeleton.getContext());
                                    int thumbColor = MediaUtils.lightTheme ? -1 : Color.rgb(27, 32, 39);
                                    float thumbRadius = AppHelpers.dpToPx(skeletonThumb.getContext(), 9);
                                    GradientDrawable thumbDrawable = new GradientDrawable();
                                    thumbDrawable.setColor(thumbColor);
                                    thumbDrawable.setCornerRadius(thumbRadius);
                                    skeletonThumb.setBackground(thumbDrawable);
                                    int thumbHeight = StringFormat.dp(skeleton, 158);
                                    skeleton.addView(skeletonThumb, new LinearLayout.LayoutParams(-1, thumbHeight));
                                    View skeletonTitle = new View(skeleton.getContext());
                                    int titleColor = MediaUtils.lightTheme ? -1 : Color.rgb(27, 32, 39);
                                    float titleRadius = AppHelpers.dpToPx(skeletonTitle.getContext(), 3);
                                    GradientDrawable titleDrawable = new GradientDrawable();
                                    titleDrawable.setColor(titleColor);
                                    titleDrawable.setCornerRadius(titleRadius);
                                    skeletonTitle.setBackground(titleDrawable);
                                    int lineWidth = StringFormat.dp(skeleton, 70);
                                    int lineHeight = StringFormat.dp(skeleton, 10);
                                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
                                    lineParams.topMargin = StringFormat.dp(skeleton, 12);
                                    skeleton.addView(skeletonTitle, lineParams);
                                    int cellHeight = StringFormat.dp(skeletonRow, 220);
                                    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, cellHeight, 1.0F);
                                    cellParams.rightMargin = StringFormat.dp(skeletonRow, 12);
                                    skeletonRow.addView(skeleton, cellParams);
                                }
                                skeletonRow.setContentDescription("\u6b63\u5728\u52a0\u8f7d");
                                // 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, so the row is read out
                                // with its loading description instead of as empty child views.
                                skeletonRow.setImportantForAccessibility(1);
                                int rowHeight = StringFormat.dp(shelf, 220);
                                shelf.addView(skeletonRow, new LinearLayout.LayoutParams(-1, rowHeight));
                            } else {
                                // Text priority: the recorded failure's message, then a
                                // loaded-but-empty text, then a text for sections in
                                // dirtySections, and otherwise a loading text.
                                TextView status = AppHelpers.createDefaultTextView(shelf.getContext(),
                                        shelfStateMap.containsKey(Integer.valueOf(sectionId))
                                        ? ((FetchGate) MapsKt.getValue(shelfStateMap, Integer.valueOf(sectionId))).message()
                                        : shelfItems.get(Integer.valueOf(sectionId)) != null
                                        ? "\u6682\u65e0\u5185\u5bb9 \u00b7 \u70b9\u51fb\u6d4f\u89c8"
                                        : homeFeedView.dirtySections.contains(Integer.valueOf(sectionId))
                                        ? "\u6b63\u5728\u5b8c\u6210\u6e90\u5904\u7406\u2026"
                                        : "\u6b63\u5728\u52a0\u8f7d\u2026", 13.0F, MediaUtils.secondaryTextColor(), 8);
                                status.setGravity(17);
                                int statusStart = StringFormat.dp(status, 20);
                                status.setPadding(statusStart, 0, AppHelpers.dpToPx(status.getContext(), 20), 0);
                                // Only failure text gets the tag, so a "cooldown" payload can
                                // update it through refreshFailureText without rebuilding the
                                // shelf.
                                if (shelfStateMap.containsKey(sectionId)) {
                                    status.setTag("shelf-failure");
                                }
                                FetchGate failure = (FetchGate) shelfStateMap.get(sectionId);
                                String contentDescription;
                                // With a failure, the description is the section name followed by
                                // the failure detail rather than the visible message.
                                if (failure != null) {
                                    Object name = sectionIds.get(sectionId);
                                    String detail = failure.detail;
                                    contentDescription = name + "\uff1a" + detail;
                                } else {
                                    contentDescription = status.getText().toString();
                                }
                                status.setContentDescription(contentDescription);
                                status.setOnLongClickListener(new SectionErrorLongClick(homeFeedView, sectionId, status));
                                // Taps and long presses both carry sectionId, so they act on this
                                // shelf only.
                                status.setOnClickListener(new SectionClickListener(homeFeedView, sectionId, (byte) 2));
                                int statusHeight = StringFormat.dp(shelf, 220);
                                shelf.addView(status, new LinearLayout.LayoutParams(-1, statusHeight));
                            }
                        } else {
                            // When items exist, a failure shows as a tagged line above the list,
                            // which stays visible.
                            FetchGate failure = (FetchGate) shelfStateMap.get(sectionId);
                            if (failure != null) {
                                TextView failureView = AppHelpers.createDefaultTextView(shelf.getContext(), failure.message(), 12.0F,
                                        MediaUtils.secondaryTextColor(), 8);
                                failureView.setTag("shelf-failure");
                                failureView.setMinimumHeight(AppHelpers.dpToPx(failureView.getContext(), 48));
                                int left = AppHelpers.dpToPx(failureView.getContext(), 20);
                                int top = StringFormat.dp(failureView, 8);
                                int right = StringFormat.dp(failureView, 20);
                                failureView.setPadding(left, top, right, AppHelpers.dpToPx(failureView.getContext(), 12));
                                failureView.setOnClickListener(new SectionClickListener(homeFeedView, sectionId, (byte) 3));
                                shelf.addView(failureView, new LinearLayout.LayoutParams(-1, -2));
                            }
                            // Live-only shelves use the compact card size.
                            boolean allLive = true;
                            for (Object item : items) {
                                if (!((MediaEntry) item).isLive) {
                                    allLive = false;
                                    break;
                                }
                            }
                            // All-live shelves use compact 164 x 146 dp cards and others use 116 x
                            // 212 dp, the same sizes as kind 0.
                            int cardWidth = allLive ? 164 : 116;
                            int cardHeight = allLive ? 146 : 212;
                            RecyclerView shelfList = new RecyclerView(shelf.getContext());
                            // Orientation 0 is horizontal. The saved state goes into the manager
                            // before it is attached, so the first layout starts at the stored
                            // position.
                            LinearLayoutManager manager = new LinearLayoutManager(shelfList.getContext(), 0, false);
                            Parcelable savedState = (Parcelable) homeFeedView.shelfStates.get(sectionId);
                            if (savedState != null) {
                                manager.onRestoreInstanceState(savedState);
                            }
                            shelfList.setLayoutManager(manager);
                            shelfList.setNestedScrollingEnabled(false);
                            // All shelves share homeFeedView.sectionCache as one RecycledViewPool,
                            // so card views can move between shelves.
                            shelfList.setRecycledViewPool(homeFeedView.sectionCache);
                            shelfList.addOnScrollListener(new SectionScrollListener(homeFeedView, sectionId));
                            int listStart = AppHelpers.dpToPx(shelfList.getContext(), 12);
                            shelfList.setPadding(listStart, 0, AppHelpers.dpToPx(shelfList.getContext(), 12), 0);
                            // With clipToPadding off, the 12 dp inset applies only at the ends of
                            // the list, and cards scroll through the padded edges.
                            shelfList.setClipToPadding(false);
                            shelfList.setAdapter(new ShelfAdapter(items, allLive, shelfList, cardWidth, cardHeight, homeFeedView));
                            // The height is the card height plus 8 dp: 154 dp for live shelves and
                            // 220 dp otherwise.
                            int listHeight = AppHelpers.dpToPx(shelf.getContext(), cardHeight + 8);
                            shelf.addView(shelfList, new LinearLayout.LayoutParams(-1, listHeight));
                        }
                    }
                    view = shelf;
                }
                container.addView(view, new FrameLayout.LayoutParams(-1, -2));
                // Only shelf rows post ShelfRefreshTask, and it runs after the view has been
                // added. Positions 0 and 1 and the last row do not post it.
                if (2 <= position && position < getItemCount() - 1) {
                    container.post(new ShelfRefreshTask(homeFeedView, (byte) 1));
                }
                return;
            }
        }
    }

    /**
     * Stores onSaveInstanceState() of a home section's horizontal list in HomeView.imageCache,
     * keyed by the frame's String tag. The expected shape is frame, child 0 ViewGroup, child 1
     * RecyclerView. Any other shape, or a missing tag, is silently skipped. It casts data to
     * HomeView, so it is only valid when kind is 5.
     */
    public void saveScrollState(FrameLayoutHolder channelViewHolder) {
        FrameLayout frame = channelViewHolder.frameLayout;
        Object tag = frame.getTag();
        String key;
        if (tag instanceof String) {
            key = (String) tag;
        } else {
            key = null;
        }
        if (key != null) {
            View childAt = frame.getChildAt(0);
            ViewGroup group;
            if (childAt instanceof ViewGroup) {
                group = (ViewGroup) childAt;
            } else {
                group = null;
            }
            View listChild;
            if (group != null) {
                listChild = group.getChildAt(1);
            } else {
                listChild = null;
            }
            RecyclerView list = null;
            if (listChild instanceof RecyclerView) {
                list = (RecyclerView) listChild;
            }
            if (list != null) {
                RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
                if (layoutManager != null) {
                    Parcelable state = layoutManager.onSaveInstanceState();
                    ((HomeView) this.data).imageCache.put(key, state);
                }
            }
        }
    }

    /** Rebinds every row, for a change that reaches beyond single rows (a group folded or opened). */
    public final void reload() {
        notifyDataSetChanged();
    }

    /**
     * General constructor used for the kinds that have no dedicated constructor. It does not
     * enable stable ids; only the HomeView constructor does.
     */
    public ContentAdapter(Object data, Object host, byte kind) {
        super();
        this.kind = kind;
        this.data = data;
        this.host = host;
    }

    /**
     * Kind 5 constructor, pairing a HomeView with the MainActivity used to build its views.
     */
    public ContentAdapter(HomeView homeView, MainActivity home) {
        super();
        this.kind = 5;
        this.data = homeView;
        this.host = home;
        // Runs only after data, host and kind are assigned. Kind 5 rows keep their ids (getItemId)
        // when sections move.
        setHasStableIds(true);
    }
}
