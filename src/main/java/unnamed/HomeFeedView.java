/*
 * Builds a scrolling home feed: a RecyclerView of sections inside a pull-to-refresh layout,
 * stacked over a header area whose entries come from shelf rows. The constructor picks which
 * positions of sectionIds to show, seeds shelfItems from cached rows and calls rebuildItems once
 * the views exist. loadVisibleShelves picks due sections, with at most two jobs running, and
 * loadShelf starts one job per section, tracked in loadJobs alongside the pending, refreshing,
 * failed and gate sets. rebuildItems derives up to six header entries and schedules adapter
 * position 0, which createContentView renders; detaching cancels every job.
 */
package unnamed;

import kotlin.sequences.SequencesKt;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class HomeFeedView extends FrameLayout {
   public static final int DEFAULT_POSITION = 0;
   /**
    * Header view reused across createContentView calls; rebuildItems sets it to null when the
    * header entries change so the carousel is created again.
    */
   public View cachedContentView;
   /**
    * Set by cancelLoads and cleared on attach; while true, loadShelf and loadVisibleShelves start
    * nothing.
    */
   public boolean detached;
   public CancellableJob attachJob;
   public boolean initialized;
   public final List sectionIds;
   public final RowCache shelfSource;
   public final kotlin.jvm.functions.Function2 sectionLoader;
   public final Callback2 sectionFilter;
   public final Callback2 sectionFallback;
   public final Set allowedSections;
   public final Task onSectionsChanged;
   public final Callback2 titleFormatter;
   public final Task onSelectionChanged;
   public final Callback2 shelfPlaceholder;
   public final Callback2 shelfVisibility;
   public final ContextScope coroutineScope;
   /**
    * Positions of sectionIds, in order, that passed the visibility and allowed checks; the section
    * maps and sets below are keyed by these values.
    */
   public final ArrayList sectionOrder;
   /**
    * Rows per section value, seeded from shelfSource; rebuildItems reads it in sectionOrder order,
    * with missing sections counting as empty.
    */
   public final LinkedHashMap shelfItems;
   /**
    * Sections kept out of automatic loading unless a refresh or a pending mark asks for them;
    * cleared on every attach.
    */
   public final LinkedHashSet failedSections;
   public final int emptyHeight;
   public final PosterGridLayout shelfAdapter;
   /**
    * Key of the selected header entry, matched against id, then link, then title; header keys are
    * never blank, so the initial empty value matches nothing and selects entry 0.
    */
   public String selectedKey;
   /**
    * Up to six de-duplicated entries from rebuildItems, compared with equals to skip redundant
    * rebuilds.
    */
   public List heroItems;
   public final LinkedHashSet dirtySections;
   /**
    * One running job per section; an entry blocks a second load of that section and counts against
    * the two-job limit in loadVisibleShelves.
    */
   public final LinkedHashMap loadJobs;
   public final ConcurrencyLimit shelfPager;
   public final LinkedHashMap shelfStates;
   public final RecyclerView.RecycledViewPool sectionCache;
   /**
    * Per-section FetchGate: a closed gate keeps the section from loading, an open one still routes
    * it through rateLimiter; loadShelf removes the entry when it starts.
    */
   public final LinkedHashMap shelfStateMap;
   /**
    * Sections eligible for loading; loadVisibleShelves skips any section not in this set.
    */
   public final LinkedHashSet visibleSections;
   public final String viewId;
   public final SectionBatch batch;
   public final LinkedHashSet pendingSections;
   public final LinkedHashSet refreshingSections;
   public final RetryTracker rateLimiter;
   public final TickRunnable throttle;
   /**
    * Sections the pull-to-refresh waits for; empty by default, so finishRefreshIfReady stops the
    * spinner at once.
    */
   public Set pinnedSections;
   public final RecyclerView recyclerView;
   public final PullRefreshLayout swipeRefresh;
   public final ContentAdapter adapter;

   public HomeFeedView(
      MainActivity context,
      ContextScope coroutineScope,
      List sectionIds,
      RowCache shelfSource,
      kotlin.jvm.functions.Function2 sectionLoader,
      Callback2 sectionFilter,
      Callback2 sectionFallback,
      Set allowedSections,
      Task onSectionsChanged,
      Callback2 titleFormatter,
      Task onSelectionChanged,
      ActionDispatcher shelfPlaceholder,
      Callback2 shelfVisibility,
      int initialBatchSize,
      int defaultsMask
   ) {
      super(context);
      // Set bits in defaultsMask replace the matching arguments with their defaults.
      Callback2 title = (defaultsMask & 0x400) != 0 ? new ResultMapper((byte) 10) : titleFormatter;
      Callback2 placeholder = (defaultsMask & 0x1000) != 0 ? new ResultMapper((byte) 11) : shelfPlaceholder;
      Callback2 visibility = (defaultsMask & 0x2000) != 0 ? new ResultMapper((byte) 12) : shelfVisibility;
      // Bit 0x800 drops the selection callback to null, and bit 0x4000 uses a concurrency of 2.
      Task selection = (defaultsMask & 0x800) != 0 ? null : onSelectionChanged;
      int batchSize = (defaultsMask & 0x4000) != 0 ? 2 : initialBatchSize;
      this.sectionIds = sectionIds;
      this.shelfSource = shelfSource;
      this.sectionLoader = sectionLoader;
      this.sectionFilter = sectionFilter;
      this.sectionFallback = sectionFallback;
      this.allowedSections = allowedSections;
      this.onSectionsChanged = onSectionsChanged;
      this.titleFormatter = title;
      this.onSelectionChanged = selection;
      this.shelfPlaceholder = placeholder;
      this.shelfVisibility = visibility;
      // Work runs in a scope of its own: the given context plus a new job built with the context's
      // job as parent.
      Cancellation parentContext = coroutineScope.context;
      TaskHandle parentJob = (TaskHandle) parentContext.get(DrawableFactory.jobKey);
      this.coroutineScope = MediaUtils.newScope(parentContext.plus(new SupervisorJobImpl(parentJob)));
      IndexRange range = CollectionUtils.indicesOf(sectionIds);
      ArrayList destination = new ArrayList();
      IntRangeIterator indexIterator = (IntRangeIterator) range.iterator();

      // Walks the indices of sectionIds and keeps the index itself, not the element, when
      // shelfVisibility accepts it and allowedSections, if given, contains it; a null
      // allowedSections lets every accepted index through.
      while (indexIterator.hasMore) {
         Object next = indexIterator.next();
         int sectionId = ((Number) next).intValue();
         if ((Boolean) this.shelfVisibility.invoke(sectionId)) {
            Set allowed = this.allowedSections;
            if (allowed != null && !allowed.contains(sectionId)) {
               continue;
            }

            destination.add(next);
         }
      }

      this.sectionOrder = destination;
      LinkedHashMap pairs = new LinkedHashMap();
      int size = this.sectionOrder.size();

      // Only sections for which shelfSource already returns non-null rows are seeded; the others
      // stay absent.
      for (int i = 0; i < size; i++) {
         int sectionId = ((Number) this.sectionOrder.get(i)).intValue();
         List rows = this.shelfSource.getRows(sectionId);
         if (rows != null) {
            pairs.put(sectionId, rows);
         }
      }

      Map rowsBySection = pairs;
      this.shelfItems = new LinkedHashMap(rowsBySection);
      this.failedSections = new LinkedHashSet();
      // Header height is 40% of the screen height in dp, clamped to 250..390 dp, then converted to
      // pixels; e.g. 800 dp gives 320 dp, while 500 dp gives 200 and is raised to 250.
      this.emptyHeight = AppHelpers.dpToPx(context, AppUtils.coerceInInt((int) (context.getResources().getConfiguration().screenHeightDp * 0.4F), 250, 390));
      this.shelfAdapter = new PosterGridLayout(context, this.coroutineScope, this.emptyHeight);
      this.selectedKey = "";
      this.heroItems = EmptyList.INSTANCE;
      this.dirtySections = new LinkedHashSet();
      this.loadJobs = new LinkedHashMap();
      this.shelfPager = new ConcurrencyLimit(batchSize);
      this.shelfStates = new LinkedHashMap();
      this.sectionCache = new RecyclerView.RecycledViewPool();
      this.shelfStateMap = new LinkedHashMap();
      this.visibleSections = new LinkedHashSet();
      // Hex identity hash of this view, used to tag the debug log lines.
      int identityHash = System.identityHashCode(this);
      ControlUtils.checkRadix(16);
      this.viewId = Integer.toString(identityHash, 16);
      this.batch = new SectionBatch((byte) 1);
      // pendingSections and refreshingSections are the batch's own set objects, not copies, so
      // changes through either name are shared.
      this.pendingSections = (LinkedHashSet) this.batch.pending;
      this.refreshingSections = (LinkedHashSet) this.batch.refreshing;
      this.rateLimiter = new RetryTracker((byte) 7);
      this.throttle = new TickRunnable(this, (byte) 7);
      this.pinnedSections = Collections.emptySet();
      RecyclerView list = new RecyclerView(context);
      list.setLayoutManager(new LinearLayoutManager(context, 1, false));
      list.setItemAnimator(null);
      list.setPadding(0, 0, 0, AppHelpers.getScaledScreenWidth(context));
      list.setClipToPadding(false);
      this.recyclerView = list;
      this.swipeRefresh = new PullRefreshLayout(context, this.recyclerView, 72, new DispatchTask3(this, (byte) 17));
      this.adapter = new ContentAdapter(this, context, (byte) 6);
      // The poster layout is added first so the refresh layout and its list draw above it.
      this.addView(this.shelfAdapter, new FrameLayout.LayoutParams(-1, -1));
      this.addView(this.swipeRefresh, new FrameLayout.LayoutParams(-1, -1));
      this.recyclerView.setAdapter(this.adapter);
      // Runs only after the list and adapter exist, because it posts an update to the
      // RecyclerView.
      this.rebuildItems();
      this.recyclerView.addOnScrollListener(new FeedScrollListener(this, (byte) 5));
   }

   /**
    * Returns the first entry of a lazy sequence built over sectionOrder, or null when it yields
    * none; createContentView uses it only to test for a live entry.
    */
   private final MediaEntry getHeroEntry() {
      ChannelSource sections = new ChannelSource(this.sectionOrder, (byte) 0);
      MappedIterable entries = new MappedIterable(sections, new CallbackDispatcher(this, (byte) 19), (byte) 2);
      return (MediaEntry) SequencesKt.firstOrNull(new ErrorQuery(entries, false, new ResultMapper((byte) 8)));
   }

   /**
    * Stops the refresh spinner once no pinned section is still pending or refreshing; an empty
    * pinned set stops it immediately, and nothing happens while no refresh is showing.
    */
   public final void finishRefreshIfReady() {
      PullRefreshLayout refresh = this.swipeRefresh;
      if (refresh.getRefreshing()) {
         Set pinned = this.pinnedSections;
         if (pinned == null || !pinned.isEmpty()) {
            Iterator iterator = pinned.iterator();

            while (iterator.hasNext()) {
               int sectionId = ((Number) iterator.next()).intValue();
               if (this.pendingSections.contains(sectionId) || this.refreshingSections.contains(sectionId)) {
                  return;
               }
            }
         }

         refresh.setRefreshing(false);
         DebugLog.writeLine("home.visible_refresh_done", "view=" + this.viewId);
      }
   }

   /**
    * Builds the header for adapter position 0 in one of three forms: a fixed live-TV banner when
    * the hero entry is live, a message placeholder when heroItems is empty, or the carousel.
    */
   public final FrameLayout createContentView() {
      FrameLayout root = new FrameLayout(this.getContext());
      MediaEntry hero = this.getHeroEntry();
      if (hero != null && hero.isLive) {
         Context rootContext = root.getContext();
         root.setMinimumHeight(AppHelpers.dpToPx(rootContext, 184));
         int left = AppHelpers.dpToPx(rootContext, 20);
         int top = StringFormat.dp(root, 74);
         int right = StringFormat.dp(root, 20);
         root.setPadding(left, top, right, AppHelpers.dpToPx(rootContext, 16));
         LinearLayout row = AppHelpers.createHorizontalRow(rootContext);
         row.setGravity(16);
         LinearLayout textBox = AppHelpers.createVerticalLayout(row.getContext());
         int titleColor = MediaUtils.lightTheme ? -14457675 : Color.rgb(166, 201, 255);
         textBox.addView(AppHelpers.createTextView(textBox.getContext(), "电视直播", 12.0F, titleColor, true));
         int subtitleColor = MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246);
         TextView subtitle = AppHelpers.createTextView(textBox.getContext(), "选择频道，随时观看", 23.0F, subtitleColor, true);
         subtitle.setPadding(0, AppHelpers.dpToPx(subtitle.getContext(), 9), 0, 0);
         textBox.addView(subtitle);
         row.addView(textBox, new LinearLayout.LayoutParams(0, -2, 1.0F));
         int iconColor = !MediaUtils.lightTheme ? Color.rgb(166, 201, 255) : -14457675;
         IconView icon = new IconView(Objects.requireNonNull(row.getContext()), "tv", iconColor);
         row.addView(icon, new LinearLayout.LayoutParams(StringFormat.dp(row, 34), StringFormat.dp(row, 34)));
         root.addView(row, new FrameLayout.LayoutParams(-1, -2, 80));
         return root;
      }

      List feed = this.heroItems;
      if (feed.isEmpty()) {
         root.setMinimumHeight(this.emptyHeight);
         // The browse prompt shows only when no load job is running and some section has a gate
         // entry; otherwise the loading text shows.
         String message = this.loadJobs.isEmpty() && !this.shelfStateMap.isEmpty() ? "选择栏目浏览内容" : "正在加载推荐…";
         TextView empty = AppHelpers.createDefaultTextView(root.getContext(), message, 14.0F, MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168), 8);
         empty.setGravity(17);
         root.addView(empty, new FrameLayout.LayoutParams(-1, this.emptyHeight));
         return root;
      }

      // Each entry becomes a CatalogTitle whose first value is its position in heroItems.
      ArrayList entries = new ArrayList(CollectionUtils2.sizeOrDefault(feed, 10));
      Iterator iterator = feed.iterator();
      int index = 0;

      while (iterator.hasNext()) {
         Object next = iterator.next();
         int nextIndex = index + 1;
         // Guards the int counter against wrapping past Integer.MAX_VALUE.
         if (index < 0) {
            CollectionUtils.indexOverflow();
            throw null;
         }

         MediaEntry entry = (MediaEntry) next;
         entries.add(new CatalogTitle(index, "source", entry.title, entry.overview, entry.poster, "", 0.0D, entry.description, 523776));
         index = nextIndex;
      }

      // Finds the position whose key (id, else link, else title) equals selectedKey; e.g. keys [a,
      // b, c] with selectedKey b give 1, and no match falls back to 0.
      Iterator keys = feed.iterator();
      int selectedIndex = 0;

      while (true) {
         if (!keys.hasNext()) {
            selectedIndex = -1;
            break;
         }

         MediaEntry entry = (MediaEntry) keys.next();
         String key = entry.id;
         if (StringUtils.isBlank(key)) {
            key = entry.link;
            if (StringUtils.isBlank(key)) {
               key = entry.title;
            }
         }

         if (Intrinsics.areEqual(key, this.selectedKey)) {
            break;
         }

         selectedIndex++;
      }

      if (selectedIndex < 0) {
         selectedIndex = 0;
      }

      this.shelfAdapter.bind(selectedIndex, entries);
      // The carousel is created once and reused until rebuildItems clears the cache; its callbacks
      // capture the heroItems list current at creation.
      View contentView = this.cachedContentView;
      if (contentView == null) {
         Context rootContext = root.getContext();
         TitleFunction openAction = new TitleFunction(this, feed);
         TitleFunction selectAction = new TitleFunction(feed, this);
         contentView = HeroCarousel.create(rootContext, this.coroutineScope, this.emptyHeight, entries, this.shelfAdapter, selectedIndex, openAction, selectAction, null);
         this.cachedContentView = contentView;
      }

      // A view can have only one parent, so the reused carousel is removed from its previous root
      // before being added to this one.
      ViewParent parent = contentView.getParent();
      ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
      if (group != null) {
         group.removeView(contentView);
      }

      root.addView(contentView, new FrameLayout.LayoutParams(-1, this.emptyHeight));
      return root;
   }

   /**
    * Starts a load only when the gate is absent or open, the view is attached and not detached,
    * shelfPlaceholder returns null, no job exists for the section, and either refresh is set or
    * the section neither failed nor is fresh in shelfSource.
    */
   public final void loadShelf(int sectionId, boolean refresh) {
      FetchGate gate = (FetchGate) this.shelfStateMap.get(sectionId);
      if ((gate == null || gate.isOpen()) && this.isAttachedToWindow() && !this.detached && this.shelfPlaceholder.invoke(sectionId) == null
            && (refresh || !this.failedSections.contains(sectionId) && !this.shelfSource.isFresh(sectionId)) && !this.loadJobs.containsKey(sectionId)) {
         // Starting clears the gate and the pending mark, and a refresh load is recorded in
         // refreshingSections.
         this.shelfStateMap.remove(Integer.valueOf(sectionId));
         this.pendingSections.remove(sectionId);
         if (refresh) {
            this.refreshingSections.add(sectionId);
         }

         ExpirySnapshot snapshot = this.shelfSource.settings.snapshot;
         long startedAt = SystemClock.elapsedRealtime();
         DebugLog.writeLine("home.shelf_start", "view=" + this.viewId + " batch=" + this.batch.id + " section=" + sectionId + " refresh=" + refresh);
         // The job starts lazily and is put into loadJobs before start(), so the map already holds
         // it when its code first runs.
         CancellableJob job = AppHelpers.startAsyncDefault(this.coroutineScope, null, StartMode.LAZY, new ShelfSectionLoader(this, snapshot, sectionId, startedAt, refresh, null), 1);
         this.loadJobs.put(sectionId, job);
         job.start();
      }
   }

   /**
    * Posting defers the update to the RecyclerView's queue on the UI thread instead of running it
    * during the current call.
    */
   public final void scheduleUpdate(int position) {
      this.recyclerView.post(new SectionUpdateTask(this, position, (byte) 0));
   }

   /**
    * Marks the view detached, moves refreshing sections back to pending so their next load runs as
    * a refresh, and cancels the jobs; they are copied out and the map cleared first, so the loop
    * never walks the live map.
    */
   public final void cancelLoads() {
      this.detached = true;
      this.pendingSections.addAll(this.refreshingSections);
      this.refreshingSections.clear();
      Iterable jobs = CollectionOps.toList(this.loadJobs.values());
      this.loadJobs.clear();

      for (CancellableJob job : (Iterable<CancellableJob>) jobs) {
         job.cancelWith(null);
      }
   }

   /**
    * Section rows start at adapter position 2, so position p shows sectionOrder[p - 2]; e.g. with
    * 5 sections and positions 1..4 visible, the clamped range is 0..2 and those three values are
    * returned.
    */
   public final Set getVisibleSectionIds() {
      RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
      LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
      int first = manager.findFirstVisibleItemPosition();
      int last = manager.findLastVisibleItemPosition();
      ArrayList order = this.sectionOrder;
      int size = order.size();
      Iterable positions = EmptyList.INSTANCE;
      // last >= 2 needs at least one section row on screen, and first <= size + 1 needs the first
      // visible item not to lie past the last section; otherwise the set is empty.
      if (size > 0 && first >= 0 && last >= first && last >= 2 && first <= size + 1) {
         int lastIndex = size - 1;
         int start = AppUtils.coerceInInt(first - 2, 0, lastIndex);
         int end = AppUtils.coerceInInt(last - 2, 0, lastIndex);
         if (end >= start) {
            positions = CollectionOps.toList(new IndexRange(start, end, 1));
         }
      }

      ArrayList ids = new ArrayList(CollectionUtils2.sizeOrDefault(positions, 10));

      for (Number position : (Iterable<Number>) positions) {
         ids.add(Integer.valueOf(((Number) order.get(position.intValue())).intValue()));
      }

      return CollectionOps.toSet(ids);
   }

   public final void loadVisibleShelves() {
      if (this.isAttachedToWindow() && !this.detached) {
         List visible = CollectionOps.toList(this.getVisibleSectionIds());
         ArrayList due = new ArrayList();
         ArrayList order = this.sectionOrder;
         int size = order.size();

         for (int i = 0; i < size; i++) {
            Object next = order.get(i);
            int sectionId = ((Number) next).intValue();
            FetchGate gate = (FetchGate) this.shelfStateMap.get(sectionId);
            // Skips sections whose gate is closed and sections outside visibleSections.
            if (gate != null && !gate.isOpen() || !this.visibleSections.contains(sectionId)) {
               continue;
            }

            // A section with an open gate also waits for rateLimiter: an entry that is not
            // retryable, or whose retryAt is still ahead of the clock, keeps it out.
            if (this.shelfStateMap.containsKey(sectionId)) {
               RetryTracker tracker = this.rateLimiter;
               RetryEntry entry = (RetryEntry) ((LinkedHashMap) tracker.entries).get(sectionId);
               if (entry != null && (!entry.retryable || ((Number) ((Task) tracker.clock).run()).longValue() < entry.retryAt)) {
                  continue;
               }
            }

            // Due means no job yet, no placeholder, and either a pending mark or neither a failure
            // nor fresh rows.
            if (!this.loadJobs.containsKey(sectionId)
                  && (this.pendingSections.contains(sectionId) || !this.failedSections.contains(sectionId) && !this.shelfSource.isFresh(sectionId))
                  && this.shelfPlaceholder.invoke(sectionId) == null) {
               due.add(next);
            }
         }

         Set running = this.loadJobs.keySet();
         int slots = 0;
         // At most two jobs run at once; free slots are 2 minus the running count, floored at 0,
         // so one running job leaves one slot.
         int free = 2 - running.size();
         if (free >= 0) {
            slots = free;
         }

         Iterable selected = EmptyList.INSTANCE;
         if (slots != 0) {
            Iterable dueOrdered = CollectionOps.toList((due));
            ArrayList idle = new ArrayList();

            for (Object candidate : dueOrdered) {
               if (!running.contains(((Number) candidate).intValue())) {
                  idle.add(candidate);
               }
            }

            Iterable visibleOrdered = CollectionOps.toList((visible));
            ArrayList visibleIdle = new ArrayList();

            for (Object candidate : visibleOrdered) {
               if (idle.contains(((Number) candidate).intValue())) {
                  visibleIdle.add(candidate);
               }
            }

            // Visible due sections go first, in on-screen order, up to the free slots; e.g.
            // visible [3, 4], due [4, 7] and one slot load 4. Only when none is visible and
            // nothing runs does the first due section load alone.
            List firstBatch = CollectionUtils.take(visibleIdle, slots);
            if (!firstBatch.isEmpty()) {
               selected = firstBatch;
            } else if (running.isEmpty()) {
               selected = CollectionUtils.take(idle, 1);
            }
         }

         for (Number id : (Iterable<Number>) selected) {
            int sectionId = id.intValue();
            // A pending mark turns the load into a refresh.
            this.loadShelf(sectionId, this.pendingSections.contains(sectionId));
         }
      }
   }

   /**
    * Gathers every row of every shown section in section order, drops live, hidden and
    * blank-titled entries, keeps the first entry per key (id, else link, else title) and takes the
    * first six.
    */
   public final void rebuildItems() {
      ArrayList order = this.sectionOrder;
      ArrayList groups = new ArrayList(CollectionUtils2.sizeOrDefault(order, 10));
      int size = order.size();

      for (int i = 0; i < size; i++) {
         int sectionId = ((Number) order.get(i)).intValue();
         List rows = (List) this.shelfItems.get(sectionId);
         if (rows == null) {
            rows = EmptyList.INSTANCE;
         }

         groups.add(rows);
      }

      ArrayList all = new ArrayList();
      int groupCount = groups.size();

      for (int i = 0; i < groupCount; i++) {
         CollectionOps.addAll(all, (Iterable) groups.get(i));
      }

      ArrayList candidates = new ArrayList();
      int allCount = all.size();

      for (int i = 0; i < allCount; i++) {
         Object next = all.get(i);
         MediaEntry entry = (MediaEntry) next;
         if (!entry.isLive && !entry.isHidden && !StringUtils.isBlank(entry.title)) {
            candidates.add(next);
         }
      }

      HashSet seen = new HashSet();
      ArrayList unique = new ArrayList();
      int candidateCount = candidates.size();

      for (int i = 0; i < candidateCount; i++) {
         Object next = candidates.get(i);
         MediaEntry entry = (MediaEntry) next;
         String key = entry.id;
         if (StringUtils.isBlank(key)) {
            key = entry.link;
            if (StringUtils.isBlank(key)) {
               key = entry.title;
            }
         }

         if (seen.add(key)) {
            unique.add(next);
         }
      }

      List top = CollectionUtils.take(unique, 6);
      // An unchanged list keeps the cached carousel and skips the update; otherwise the cache is
      // dropped and adapter position 0 is redrawn.
      if (top.equals(this.heroItems)) {
         return;
      }

      this.heroItems = top;
      this.cachedContentView = null;
      this.scheduleUpdate(0);
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.detached = false;
      this.failedSections.clear();
      if (!this.initialized) {
         CancellableJob job = this.attachJob;
         if (job == null || !job.isActive()) {
            ShelfPreloadLambda preload = new ShelfPreloadLambda(this, null);
            this.attachJob = AppHelpers.startAsyncDefault(this.coroutineScope, null, null, preload, 3);
         }
      }

      this.recyclerView.post(new AttachRunnable(this, (byte) 0));
   }

   @Override
   public final void onDetachedFromWindow() {
      // cancelLoads sets detached, which stops loadShelf and loadVisibleShelves from starting jobs
      // from here on.
      this.cancelLoads();
      super.onDetachedFromWindow();
   }
}
