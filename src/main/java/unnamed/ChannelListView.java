/*
 * Shows a searchable, tabbed list of channel references. refresh filters the channels list by
 * source, group, search text and the current mode, orders the result, stores it in visibleItems
 * for the adapter, and shows an empty-state message when nothing is left. The constructor builds
 * the search box, the mode tab bar, optional subscription and group buttons, a favorites sort
 * button and the list, then calls updateTabs and refresh(true). The favorites key set is reread
 * from the store's preferences on every refresh. While attached to a window, the view listens for
 * preference changes and runs two background jobs, which are stopped on detach.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.MapsKt;

public final class ChannelListView extends LinearLayout {
    public static final int STABLE;
    public LoggingErrorHandler refreshJob;
    public LoggingErrorHandler collectJob;
    public String sourceFilter;
    public String categoryFilter;
    /**
     * Passed to AppHelpers.startAsyncDefault to start the two background jobs when the view is
     * attached.
     */
    public final ResultProvider scope;
    /**
     * Full, unfiltered channel list; refresh never changes it and builds visibleItems from it on
     * each call.
     */
    public ArrayList channels;
    public final M3uChannelStore store;
    /**
     * Channel the list was opened for, or null. Null starts the view in ALL mode, hides the group
     * tab and makes refresh(true) scroll to the top.
     */
    public final M3uChannelRef selectedChannel;
    public final Callback2 callback;
    public final Function2 listener;
    public final XmltvProgrammeCache row;
    public ChannelMode mode;
    public String query;
    /**
     * Result of the last refresh, starting empty; the adapter is notified each time it is
     * replaced.
     */
    public List visibleItems;
    /**
     * Keys from the "favorites" preference, matched against buildKey() of each channel.
     */
    public Set favorites;
    /**
     * Empty-state message laid over the list; refresh sets its text and shows it only when
     * visibleItems is empty.
     */
    public final TextView app;
    public final RecyclerView recyclerView;
    public final LinearLayout tabBar;
    public final TextView sortButton;
    /**
     * Preference listener, registered only between onAttachedToWindow and onDetachedFromWindow.
     */
    public final PreferenceObserver prefs;

    static {
        STABLE = 0;
    }

    public ChannelListView(final BaseActivity2 activity, ResultProvider actionConfig, ArrayList arrayList, M3uChannelStore m3uChannelStore, M3uChannelRef m3uChannelRef, Callback2 callback2, Function2 function2) {
        super(activity);
        this.scope = actionConfig;
        this.channels = arrayList;
        this.store = m3uChannelStore;
        this.selectedChannel = m3uChannelRef;
        this.callback = callback2;
        this.listener = function2;
        this.row = XmltvProgrammeCache.LOCK.getInstance(activity);
        // Opening for a specific channel starts in GROUP mode so that channel's own group is
        // listed; otherwise the view starts in ALL.
        this.mode = m3uChannelRef == null ? ChannelMode.ALL : ChannelMode.GROUP;
        this.query = "";
        this.visibleItems = EmptyList.INSTANCE;
        Set emptySet = Collections.emptySet();
        Set<String> extractSet = m3uChannelStore.preferences.getStringSet("favorites", emptySet);
        // Falls back to the empty set if the stored value is null.
        this.favorites = extractSet == null ? emptySet : extractSet;
        TextView createDefaultTextView = AppHelpers.createDefaultTextView(activity, "", 14.0f, 0, 12);
        createDefaultTextView.setGravity(17);
        this.app = createDefaultTextView;
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        recyclerView.setItemAnimator(null);
        this.recyclerView = recyclerView;
        LinearLayout createHorizontalRow = AppHelpers.createHorizontalRow(activity);
        createHorizontalRow.setGravity(16);
        this.tabBar = createHorizontalRow;
        TextView createActionButton = AppHelpers.createActionButton(activity, "收藏排序", false, new ActionTask(activity, this, (byte) 21));
        // Starts gone (8); updateTabs shows it only in FAVORITES mode.
        createActionButton.setVisibility(8);
        this.sortButton = createActionButton;
        this.prefs = new PreferenceObserver(this, (byte) 1);
        setOrientation(1);
        EditText editText = new EditText(activity);
        editText.setSingleLine();
        editText.setTextSize(14.0f);
        editText.setHint("频道名、别名或频道号");
        editText.setImeOptions(6);
        editText.setTextColor(MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246));
        editText.setHintTextColor(MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168));
        editText.setPadding(AppHelpers.dpToPx(activity, 12), 0, AppHelpers.dpToPx(activity, 12), 0);
        editText.setBackground(DrawableFactory.createBackground(12, activity, false));
        editText.addTextChangedListener(new InputWatcher(this, (byte) 0));
        addView(editText, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(activity, 48)));
        addView(createHorizontalRow, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(activity, 48)));
        // The subscription and group picker row is added only for the general list, with no
        // selected channel, and only when there are channels to pick from.
        if (m3uChannelRef == null && !this.channels.isEmpty()) {
            LinearLayout createHorizontalRow2 = AppHelpers.createHorizontalRow(activity);
            TextView createActionButton2 = AppHelpers.createActionButton(activity, "全部订阅", false, new LazyFactory((byte) 14));
            TextView createActionButton3 = AppHelpers.createActionButton(activity, "全部分组", false, new LazyFactory((byte) 15));
            createActionButton2.setOnClickListener(new MultiActionClickListener(this, activity, createActionButton2, createActionButton3, (byte) 1));
            createActionButton3.setOnClickListener(new SwitchClickListener(this, activity, createActionButton3, (byte) 3));
            for (TextView textView : (List<TextView>) CollectionUtils.asList(new TextView[]{createActionButton2, createActionButton3})) {
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                createHorizontalRow2.addView(textView, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(activity, 48), 1.0f));
            }
            addView(createHorizontalRow2, new LinearLayout.LayoutParams(-1, -2));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppHelpers.dpToPx(activity, 96), AppHelpers.dpToPx(activity, 42));
        layoutParams.gravity = 8388613;
        addView(createActionButton, layoutParams);
        // The adapter is set before refresh, so the first notifyDataSetChanged reaches it.
        recyclerView.setAdapter(new ChannelListAdapter(this));
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        // Added after the list, so the empty-state text draws on top of it in the same frame.
        frameLayout.addView(createDefaultTextView, new FrameLayout.LayoutParams(-1, -1));
        addView(frameLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        setFocusableInTouchMode(true);
        // Tabs are built before the first refresh; refresh(true) then scrolls to the selected
        // channel if it is in the result.
        updateTabs();
        refresh(true);
    }

    /**
     * Rebuilds visibleItems in three steps: filter, order, then update the adapter and empty
     * state. When z is true and the list is non-empty, it scrolls to the selected channel, or to
     * the top if that channel is not in the result.
     */
    public final void refresh(final boolean z) {
        final M3uChannelStore m3uChannelStore = this.store;
        SharedPreferences preferences = m3uChannelStore.preferences;
        Set emptySet = Collections.emptySet();
        Set<String> extractSet = preferences.getStringSet("favorites", emptySet);
        // Rereading favorites here lets a favorite toggled elsewhere show up on the next refresh.
        this.favorites = extractSet != null ? extractSet : emptySet;
        ArrayList arrayList = this.channels;
        ArrayList arrayList2 = new ArrayList();
        List items = arrayList2;
        M3uChannelRef selected = this.selectedChannel;
        for (Object obj : arrayList) {
            M3uChannelRef m3uChannelRef = (M3uChannelRef) obj;
            // A null filter means no restriction on source.
            if (this.sourceFilter != null && !Intrinsics.areEqual(m3uChannelRef.source.id, this.sourceFilter)) {
                continue;
            }
            // By Java precedence, this skips a channel when the group filter is set and differs,
            // or when the channel does not match the query, whatever the group filter is.
            if (this.categoryFilter != null && !Intrinsics.areEqual(m3uChannelRef.channel.group, this.categoryFilter) || !m3uChannelRef.channel.matches(this.query)) {
                continue;
            }
            boolean matches = true;
            // Ordinal 1 keeps only channels from the selected channel's source and group, and none
            // at all when nothing is selected. Ordinal 2 keeps only favorite keys. Every other
            // mode keeps all channels that passed the filters.
            int ordinal = this.mode.ordinal();
            if (ordinal != 1) {
                if (ordinal == 2) {
                    matches = this.favorites.contains(m3uChannelRef.buildKey());
                }
            } else if (selected == null || !Intrinsics.areEqual(m3uChannelRef.source.id, selected.source.id) || !Intrinsics.areEqual(m3uChannelRef.channel.group, selected.channel.group)) {
                matches = false;
            }
            if (matches) {
                arrayList2.add(obj);
            }
        }
        // Ordering pass: ordinal 2 sorts by the "favorite_order" preference and ordinal 3 rebuilds
        // the list from recent history; other modes keep the order of the channels list.
        final int ordinal2 = this.mode.ordinal();
        if (ordinal2 != 2) {
            if (ordinal2 == 3) {
                // Keep only channels that appear in the recent list, in that list's order
                int capacity = MapsKt.mapCapacity(CollectionUtils2.collectionSizeOrDefault(items, 10));
                // Keyed by buildKey(); if two channels share a key, the later one wins. With
                // filtered [A, B] and recent keys [B, X, A], the result is [B, A] and X is
                // dropped.
                LinkedHashMap orderedIds = new LinkedHashMap(capacity >= 16 ? capacity : 16);
                for (Object obj2 : arrayList2) {
                    orderedIds.put(((M3uChannelRef) obj2).buildKey(), obj2);
                }
                ArrayList recentChannels = m3uChannelStore.getRecentChannels();
                arrayList2 = new ArrayList();
                items = arrayList2;
                for (Object obj3 : recentChannels) {
                    M3uChannelRef m3uChannelRef2 = (M3uChannelRef) orderedIds.get((String) obj3);
                    if (m3uChannelRef2 != null) {
                        arrayList2.add(m3uChannelRef2);
                    }
                }
            }
        } else {
            // Any value other than "title" or "recent", including the "subscription" default,
            // leaves the filtered order unchanged.
            String string = preferences.getString("favorite_order", "subscription");
            if (string == null) {
                string = "subscription";
            }
            if (string.equals("title")) {
                Collator collator = Collator.getInstance();
                // Title ordering uses a Collator for the default locale, given to
                // SwitchComparator.
                items = CollectionsKt.sortedWith(items, new SwitchComparator(collator, (byte) 1));
            } else if (string.equals("recent")) {
                // Map each channel key to its position in the recent list
                Iterable withIndex = CollectionsKt.withIndex(m3uChannelStore.getRecentChannels());
                int capacity = MapsKt.mapCapacity(CollectionUtils2.collectionSizeOrDefault(withIndex, 10));
                // put overwrites, so a key listed twice in the recent history keeps its later
                // index.
                Map positions = new LinkedHashMap(capacity >= 16 ? capacity : 16);
                Iterator iterator = withIndex.iterator();
                while (iterator.hasNext()) {
                    IndexedValue indexedValue = (IndexedValue) iterator.next();
                    positions.put(indexedValue.getValue(), indexedValue.getIndex());
                }
                items = CollectionsKt.sortedWith(items, new SwitchComparator(positions, (byte) 2));
            }
        }
        this.visibleItems = items;
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Message priority: a non-empty query wins, then the favorites and recent modes, then a
        // generic message for the current scope.
        this.app.setText(this.query.length() > 0 ? "没有匹配的频道" : this.mode == ChannelMode.FAVORITES ? "还没有收藏频道" : this.mode == ChannelMode.RECENT ? "还没有观看记录" : "这个范围没有频道");
        // 0 is VISIBLE and 8 is GONE.
        this.app.setVisibility(this.visibleItems.isEmpty() ? 0 : 8);
        if (z && (!this.visibleItems.isEmpty())) {
            int i2 = 0;
            Iterator it4 = this.visibleItems.iterator();
            while (true) {
                if (!it4.hasNext()) {
                    i2 = -1;
                    break;
                } else if (((M3uChannelRef) it4.next()).buildKey().equals(selected != null ? selected.buildKey() : null)) {
                    break;
                } else {
                    i2++;
                }
            }
            // A selected channel missing from the result scrolls to position 0.
            recyclerView.scrollToPosition(i2 >= 0 ? i2 : 0);
        }
    }

    /**
     * Calls updateProgress with one shared timestamp on each EpisodeRowHolder currently attached
     * to the list; rows not attached are not touched.
     */
    public final void updateRelativeTimes() {
        long currentTimeMillis = System.currentTimeMillis();
        RecyclerView recyclerView = this.recyclerView;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            EpisodeRowHolder episodeRowHolder = holder instanceof EpisodeRowHolder ? (EpisodeRowHolder) holder : null;
            if (episodeRowHolder != null) {
                episodeRowHolder.updateProgress(currentTimeMillis);
            }
        }
    }

    /**
     * Derives the tab list from ChannelMode.VALUES and creates one button per mode only on the
     * first call. Every call restyles the buttons by index and toggles the sort button.
     */
    public final void updateTabs() {
        final ArrayList arrayList = new ArrayList();
        MultiIterator entryIterator = new MultiIterator(ChannelMode.VALUES);
        while (entryIterator.hasNext()) {
            Object next = entryIterator.next();
            // The group tab only exists when the list was opened for a channel
            if ((ChannelMode) next == ChannelMode.GROUP && this.selectedChannel == null) {
                continue;
            }
            arrayList.add(next);
        }
        final LinearLayout linearLayout = this.tabBar;
        // Buttons are created once; later calls rely on the child order still matching the
        // filtered mode list, since styling looks children up by the same index.
        if (linearLayout.getChildCount() == 0) {
            for (Object obj : arrayList) {
                ChannelMode channelMode2 = (ChannelMode) obj;
                Context context = getContext();
                linearLayout.addView(AppHelpers.createActionButton(context, channelMode2.label, false, new ActionTask(this, channelMode2, (byte) 22)), new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(getContext(), 44), 1.0f));
            }
        }
        int i = 0;
        for (final Object obj : arrayList) {
            final int i2 = i + 1;
            if (i < 0) {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
            ChannelMode channelMode3 = (ChannelMode) obj;
            View childAt = linearLayout.getChildAt(i);
            // Only the tab for the current mode is selected, and its text color and background
            // follow that state.
            childAt.setSelected(channelMode3 == this.mode);
            TextView textView = (TextView) childAt;
            textView.setTextColor(textView.isSelected() ? MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246) : MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168));
            Context context2 = textView.getContext();
            textView.setBackground(DrawableFactory.createTabBackground(context2, 18, textView.isSelected(), 4));
            i = i2;
        }
        this.sortButton.setVisibility(this.mode == ChannelMode.FAVORITES ? 0 : 8);
    }

    /**
     * refresh(false) picks up changes made while detached without moving the scroll position; the
     * two jobs started here are cancelled in onDetachedFromWindow.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.store.preferences.registerOnSharedPreferenceChangeListener(this.prefs);
        refresh(false);
        PollingLoop pollingLoop = new PollingLoop(this, null, (byte) 0);
        ResultProvider resultProvider = this.scope;
        this.refreshJob = AppHelpers.startAsyncDefault(resultProvider, null, null, pollingLoop, 3);
        this.collectJob = AppHelpers.startAsyncDefault(resultProvider, null, null, new PollingLoop(this, null, (byte) 1), 3);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels the jobs and removes the listener before the superclass detach, undoing what
        // onAttachedToWindow set up.
        TaskHandle job = this.refreshJob;
        if (job != null) {
            job.cancel(null);
        }
        TaskHandle job2 = this.collectJob;
        if (job2 != null) {
            job2.cancel(null);
        }
        this.store.preferences.unregisterOnSharedPreferenceChangeListener(this.prefs);
        super.onDetachedFromWindow();
    }
}
