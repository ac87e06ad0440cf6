/*
 * Builds a search screen from a text box, a row of source filter chips, a summary row and a result
 * list that an empty-state panel overlays. submitSearch turns the provider's current sources,
 * deduplicated by id, into ChannelState items and starts one asynchronous job for each, then
 * rebuilds the chips and refreshes the views. refreshViews derives the summary counts and the list
 * rows from the flags on each ChannelState and hands the rows to the adapter's differ. Running
 * jobs are kept in activeJobs, keyed by state, and each job receives the searchGeneration value
 * current when it started.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

public final class SearchResultsView extends LinearLayout {
    public static final int INITIAL_VALUE = 0;
    public String query;
    public String sourceFilter;
    public final CallbackDispatcher searchCallback;
    public final ActionRunner2 sourceProvider;
    public List sourceItems = TypedEmptyList.j;
    public final LinkedHashMap activeJobs = new LinkedHashMap();
    public final SlotTable itemSizes;
    public final EofTask refreshTask;
    // Incremented each time the running searches are cancelled.
    public int searchGeneration;
    public final ContextScope scopeSource;
    public final MainActivityAction activityAction;
    public final EditText searchInput;
    public final TextView summaryText;
    public final TextView continueButton;
    public final LinearLayout summaryRow;
    public final LinearLayout emptyStateRow;
    public final TextView emptyTitle;
    public final TextView emptyHint;
    public final LinearLayout chipContainer;
    public final HorizontalScrollView chipScroll;
    public final Semaphore viewPool;
    public final RecyclerView resultList;
    public final ContentAdapter resultAdapter;

    public SearchResultsView(final MainActivity mainActivity, ContextScope contextScope, ActionRunner2 actionRunner2, MainActivityAction mainActivityAction, String str, CallbackDispatcher callbackDispatcher) {
        super(mainActivity);
        // Throws at once if no scope was given, before any view is built.
        contextScope.getClass();
        this.scopeSource = contextScope;
        this.sourceProvider = actionRunner2;
        this.activityAction = mainActivityAction;
        this.searchCallback = callbackDispatcher;
        EditText editText = new EditText(mainActivity);
        editText.setHint("电影、剧集、频道名称");
        editText.setText(str);
        editText.setSingleLine();
        // 3 is the search IME action; the ImeActionListener set at the end of the constructor
        // handles it.
        editText.setImeOptions(3);
        editText.setTextColor(MediaUtils.getTextColor());
        editText.setHintTextColor(MediaUtils.getSecondaryTextColor());
        editText.setTextSize(15.0f);
        editText.setPadding(AppHelpers.dpToPx(mainActivity, 6), 0, 0, 0);
        editText.setBackground(null);
        // Caps the query at 100 characters.
        editText.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(100)});
        this.searchInput = editText;
        TextView textViewCreateDefaultTextView = AppHelpers.createDefaultTextView(mainActivity, "", 12.0f, MediaUtils.getSecondaryTextColor(), 8);
        textViewCreateDefaultTextView.setMaxLines(2);
        this.summaryText = textViewCreateDefaultTextView;
        TextView textViewCreateActionButton = AppHelpers.createActionButton(mainActivity, "继续搜索", false, new SourceSyncTask(this, (byte) 0));
        // Starts hidden (8 is GONE); refreshViews shows it only while some source is waiting to be
        // continued.
        textViewCreateActionButton.setVisibility(8);
        this.continueButton = textViewCreateActionButton;
        LinearLayout linearLayoutCreateHorizontalRow = AppHelpers.createHorizontalRow(mainActivity);
        // 16 centers the summary row's children vertically; 17, used below, centers them both
        // ways.
        linearLayoutCreateHorizontalRow.setGravity(16);
        linearLayoutCreateHorizontalRow.setPadding(AppHelpers.dpToPx(mainActivity, 16), 0, AppHelpers.dpToPx(mainActivity, 16), 0);
        this.summaryRow = linearLayoutCreateHorizontalRow;
        LinearLayout linearLayoutCreateVerticalLayout = AppHelpers.createVerticalLayout(mainActivity);
        linearLayoutCreateVerticalLayout.setGravity(17);
        linearLayoutCreateVerticalLayout.setPadding(AppHelpers.dpToPx(mainActivity, 28), 0, AppHelpers.dpToPx(mainActivity, 28), AppHelpers.dpToPx(mainActivity, 76));
        this.emptyStateRow = linearLayoutCreateVerticalLayout;
        TextView textViewCreateTextView = AppHelpers.createTextView(mainActivity, "", 18.0f, MediaUtils.getTextColor(), true);
        textViewCreateTextView.setGravity(17);
        this.emptyTitle = textViewCreateTextView;
        TextView textViewCreateDefaultTextView2 = AppHelpers.createDefaultTextView(mainActivity, "", 13.0f, MediaUtils.getSecondaryTextColor(), 8);
        textViewCreateDefaultTextView2.setGravity(17);
        textViewCreateDefaultTextView2.setPadding(0, AppHelpers.dpToPx(mainActivity, 8), 0, 0);
        this.emptyHint = textViewCreateDefaultTextView2;
        LinearLayout linearLayoutCreateHorizontalRow2 = AppHelpers.createHorizontalRow(mainActivity);
        this.chipContainer = linearLayoutCreateHorizontalRow2;
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mainActivity);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setClipToPadding(false);
        horizontalScrollView.setPadding(AppHelpers.dpToPx(mainActivity, 8), 0, AppHelpers.dpToPx(mainActivity, 16), 0);
        horizontalScrollView.addView(linearLayoutCreateHorizontalRow2);
        this.chipScroll = horizontalScrollView;
        this.query = "";
        this.sourceFilter = "";
        int dimen = INITIAL_VALUE;
        // Semaphore with 4 permits, none acquired at start.
        Semaphore pool = SemaphoreKt.Semaphore(4, 0);
        this.viewPool = pool;
        SlotTable slotTable = new SlotTable();
        slotTable.trimSlot(0, 16);
        slotTable.trimSlot(1, 12);
        this.itemSizes = slotTable;
        this.refreshTask = new EofTask(this, (byte) 0);
        RecyclerView recyclerView = new RecyclerView(mainActivity);
        // 1 is vertical orientation, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, 1, false));
        // A null animator turns off item change animations when the differ updates rows.
        recyclerView.setItemAnimator(null);
        recyclerView.setClipToPadding(false);
        // With clipToPadding off, the 88dp bottom padding lets the last rows scroll clear of the
        // bottom edge while rows still draw into the padding.
        recyclerView.setPadding(0, 0, 0, AppHelpers.dpToPx(mainActivity, 88));
        this.resultList = recyclerView;
        this.resultAdapter = new ContentAdapter(this, ListRow.DIFF);
        // Stacks, top to bottom: the search bar, the chip row, the summary row, and the frame
        // holding the result list.
        setOrientation(1);
        LinearLayout linearLayoutCreateHorizontalRow3 = AppHelpers.createHorizontalRow(mainActivity);
        linearLayoutCreateHorizontalRow3.setGravity(16);
        linearLayoutCreateHorizontalRow3.setPadding(AppHelpers.dpToPx(mainActivity, 13), 0, AppHelpers.dpToPx(mainActivity, 3), 0);
        linearLayoutCreateHorizontalRow3.setBackground(DrawableFactory.createBackground(25, mainActivity, false));
        IconView iconView = new IconView(mainActivity, "search", MediaUtils.getSecondaryTextColor());
        linearLayoutCreateHorizontalRow3.addView(iconView, new LinearLayout.LayoutParams(AppHelpers.dpToPx(mainActivity, 21), AppHelpers.dpToPx(mainActivity, 21)));
        linearLayoutCreateHorizontalRow3.addView(this.searchInput, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(mainActivity, 52), 1.0f));
        IconView iconView2 = new IconView(mainActivity, "close", MediaUtils.getSecondaryTextColor());
        iconView2.setContentDescription("清空搜索");
        iconView2.setFocusable(true);
        iconView2.setPadding(AppHelpers.dpToPx(mainActivity, 13), AppHelpers.dpToPx(mainActivity, 13), AppHelpers.dpToPx(mainActivity, 13), AppHelpers.dpToPx(mainActivity, 13));
        iconView2.setOnClickListener(new ClickActionListener(this, (byte) 0));
        // The clear icon is visible only when the initial text is non-empty; the watcher added
        // below is given this icon and the search button.
        iconView2.setVisibility(this.searchInput.length() > 0 ? 0 : 8);
        linearLayoutCreateHorizontalRow3.addView(iconView2, new LinearLayout.LayoutParams(AppHelpers.dpToPx(mainActivity, 44), AppHelpers.dpToPx(mainActivity, 44)));
        TextView textViewCreateActionButton2 = AppHelpers.createActionButton(mainActivity, "搜索", true, new SourceSyncTask(this, (byte) 1));
        Editable text = this.searchInput.getText();
        text.getClass();
        // The search button starts enabled only when the initial text is not blank.
        textViewCreateActionButton2.setEnabled(!StringUtils2.isBlankText(text));
        linearLayoutCreateHorizontalRow3.addView(textViewCreateActionButton2, new LinearLayout.LayoutParams(AppHelpers.dpToPx(mainActivity, 60), AppHelpers.dpToPx(mainActivity, 44)));
        this.searchInput.addTextChangedListener(new InputVisibilityWatcher(iconView2, textViewCreateActionButton2));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(AppHelpers.dpToPx(mainActivity, 16), AppHelpers.dpToPx(mainActivity, 4), AppHelpers.dpToPx(mainActivity, 16), AppHelpers.dpToPx(mainActivity, 8));
        addView(linearLayoutCreateHorizontalRow3, layoutParams);
        addView(this.chipScroll, new LinearLayout.LayoutParams(-1, -2));
        this.summaryRow.addView(this.summaryText, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.summaryRow.addView(this.continueButton, new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(mainActivity, 42)));
        addView(this.summaryRow, new LinearLayout.LayoutParams(-1, -2));
        this.resultList.setAdapter(this.resultAdapter);
        this.emptyStateRow.addView(this.emptyTitle);
        this.emptyStateRow.addView(this.emptyHint);
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        frameLayout.addView(this.resultList, new FrameLayout.LayoutParams(-1, -1));
        // Added after the list, so the empty-state panel draws over it when it is visible.
        frameLayout.addView(this.emptyStateRow, new FrameLayout.LayoutParams(-1, -1));
        // Zero height with weight 1 gives the results frame all the vertical space left under the
        // bars.
        addView(frameLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        this.searchInput.setOnEditorActionListener(new ImeActionListener(this, (byte) 0));
        // Focus goes to this layout, so the search box does not start out focused.
        setFocusableInTouchMode(true);
        requestFocus();
        // Sets up the chips and the empty state for the initial empty source list.
        rebuildChips();
        refreshViews();
    }

    public final void cancelAllJobs() {
        // Jobs get the generation when startSearches creates them, so after this increment a job's
        // stored value no longer matches searchGeneration.
        this.searchGeneration++;
        LinkedHashMap linkedHashMap = this.activeJobs;
        // Loops over a copy of the handles, so changes to the map while jobs are cancelled cannot
        // disturb the loop.
        Iterator it = new ArrayList(linkedHashMap.values()).iterator();
        while (it.hasNext()) {
            ((TaskHandle) it.next()).cancel(null);
        }
        linkedHashMap.clear();
    }

    /**
     * Returns null when the state is not in the current list, for example after a new search
     * replaced sourceItems.
     */
    public final Identifiable findSourceFor(ChannelState state) {
        if (!this.sourceItems.contains(state)) {
            return null;
        }
        Object next = null;
        // Scans the provider's current snapshot for the first source whose id matches the state's
        // session id.
        for (Object obj : (Iterable) this.sourceProvider.snapshot()) {
            if (CoreHelpers.a(((Identifiable) obj).id, state.session.id)) {
                next = obj;
                break;
            }
        }
        // The source was in the search but is no longer offered by the provider; the user is told,
        // and null is returned.
        if (next == null) {
            Toast.makeText(getContext(), "来源已移除，请重新搜索", 0).show();
        }
        return (Identifiable) next;
    }

    public final void hideKeyboard() {
        Object systemService = getContext().getSystemService("input_method");
        // If the service is missing or has an unexpected type, hiding is skipped but focus is
        // still cleared.
        InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        View view = this.searchInput;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    public final void startSearches(List list, boolean z) {
        // Reads the generation and query once, so every job started in this call shares the same
        // values.
        int i = this.searchGeneration;
        String str = this.query;
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // States already flagged hidden, which refreshViews counts as searching, are skipped
            // so a source is not searched twice at the same time.
            if (!((ChannelState) next).hidden) {
                arrayList.add(next);
            }
        }
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            ChannelState state = (ChannelState) arrayList.get(i2);
            // Marks the state as searching and clears both the pending flag and the title that
            // refreshViews counts as a failure.
            state.hidden = true;
            state.locked = false;
            state.title = null;
            SearchJob searchJob = new SearchJob(this, i, state, str, z, null);
            // Created lazily so the handle is stored in activeJobs before start() lets the job
            // run.
            LoggingErrorHandler facetTask = AppHelpers.startAsyncDefault(this.scopeSource, null, StartMode.LAZY, searchJob, 1);
            this.activeJobs.put(state, facetTask);
            facetTask.start();
        }
    }

    public final void refreshViews() {
        int searchingCount;
        int pendingCount;
        int failedCount;
        ListRow row;
        // Drops any queued post of refreshTask, since this call brings the views up to date.
        removeCallbacks(this.refreshTask);
        List list = this.sourceItems;
        int i = 0;
        // Counts the states flagged hidden (searching); the negative check throws if the counter
        // overflows past Integer.MAX_VALUE.
        if (list == null || !list.isEmpty()) {
            Iterator it = list.iterator();
            int i2 = 0;
            while (it.hasNext()) {
                if (((ChannelState) it.next()).hidden && (i2 = i2 + 1) < 0) {
                    CollectionUtils.throwOverflow();
                    throw null;
                }
            }
            searchingCount = i2;
        } else {
            searchingCount = 0;
        }
        List list2 = this.sourceItems;
        if (list2 == null || !list2.isEmpty()) {
            Iterator it2 = list2.iterator();
            int i3 = 0;
            while (it2.hasNext()) {
                // Counts the states flagged locked, which this method reports as waiting to be
                // continued.
                if (((ChannelState) it2.next()).locked && (i3 = i3 + 1) < 0) {
                    CollectionUtils.throwOverflow();
                    throw null;
                }
            }
            pendingCount = i3;
        } else {
            pendingCount = 0;
        }
        List list3 = this.sourceItems;
        if (list3 == null || !list3.isEmpty()) {
            Iterator it3 = list3.iterator();
            int i4 = 0;
            while (it3.hasNext()) {
                // Counts the states with a non-null title, which this method reports as failed.
                if (((ChannelState) it3.next()).title != null && (i4 = i4 + 1) < 0) {
                    CollectionUtils.throwOverflow();
                    throw null;
                }
            }
            failedCount = i4;
        } else {
            failedCount = 0;
        }
        List list4 = this.sourceItems;
        // i counts the states whose page holds at least one item, which this method reports as
        // sources with results.
        if (list4 == null || !list4.isEmpty()) {
            Iterator it4 = list4.iterator();
            while (it4.hasNext()) {
                ContentPage contentPage = ((ChannelState) it4.next()).source;
                if (contentPage != null) {
                    Collection collection = contentPage.items;
                    if (!(collection == null || collection.isEmpty()) && (i = i + 1) < 0) {
                        CollectionUtils.throwOverflow();
                        throw null;
                    }
                }
            }
        }
        // Searching takes priority over pending, and failures are shown only when neither applies.
        // Example: i=3 and searchingCount=2 give "3 个来源有结果 · 2 个来源正在搜索", whatever the pending and
        // failed counts are.
        String str = searchingCount > 0 ? i + " 个来源有结果 · " + searchingCount + " 个来源正在搜索" : pendingCount > 0 ? i + " 个来源有结果 · " + pendingCount + " 个来源待继续" : i + " 个来源有结果" + (failedCount > 0 ? StringFormat.joinParts(" · ", failedCount, " 个来源失败") : "");
        this.summaryText.setText(str);
        // The summary is hidden until a query has been submitted.
        this.summaryRow.setVisibility(StringUtils2.isBlankText(this.query) ? 8 : 0);
        this.continueButton.setVisibility(pendingCount > 0 ? 0 : 8);
        Iterable iterable = this.sourceItems;
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            ChannelState state = (ChannelState) obj;
            // An empty filter keeps every source; otherwise only the state whose session id equals
            // the filter is kept.
            if (this.sourceFilter.length() == 0 || CoreHelpers.a(state.session.id, this.sourceFilter)) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        for (int i5 = 0; i5 < size; i5++) {
            ChannelState state2 = (ChannelState) arrayList.get(i5);
            List list5 = state2.entries;
            boolean z = state2.enabled;
            // A state with no entries gets a row only while a filter is set or when it is
            // searching, failed, pending or enabled. An idle source with nothing found is
            // therefore dropped from the unfiltered list.
            if (!list5.isEmpty() || this.sourceFilter.length() != 0 || state2.hidden || state2.title != null || state2.locked || z) {
                row = new ListRow(state2, list5, state2.hidden, state2.locked, state2.title, z);
            } else {
                row = null;
            }
            if (row != null) {
                arrayList2.add(row);
            }
        }
        // Before any search the panel prompts for input; after a search it says nothing was found.
        this.emptyTitle.setText(StringUtils2.isBlankText(this.query) ? "查找影视和直播频道" : "没有找到相关内容");
        this.emptyHint.setText(StringUtils2.isBlankText(this.query) ? "输入关键词后，点击搜索" : "换个片名、频道名或更短的关键词试试");
        // The empty-state panel covers the list only when there are no rows at all.
        this.emptyStateRow.setVisibility(arrayList2.isEmpty() ? 0 : 8);
        // The first list is inserted directly; later lists are diffed against the previous one on
        // the config's background executor.
        ListDiffState differ = (ListDiffState) this.resultAdapter.data;
        ListUpdateCallback updateCallback = differ.updateCallback;
        // Each submission takes a new generation number, which is passed to the background diff so
        // that work for an older list can be told apart from the latest one.
        int generation = ++differ.generation;
        ArrayList previous = differ.items;
        if (arrayList2 == previous) {
            return;
        }
        if (previous == null) {
            // First list: publish it directly without diffing.
            differ.items = arrayList2;
            differ.readOnlyItems = Collections.unmodifiableList(arrayList2);
            updateCallback.onInserted(0, arrayList2.size());
            differ.onItemsChanged();
            return;
        }
        ((Executor) differ.config.backgroundExecutor).execute(new DiffTask(differ, previous, arrayList2, generation));
    }

    public final void submitSearch() {
        // Trims the input; blank input leaves the current search and its jobs untouched.
        String string = StringUtils2.trimText(this.searchInput.getText().toString()).toString();
        if (StringUtils2.isBlankText(string)) {
            return;
        }
        hideKeyboard();
        // Old jobs are cancelled and the generation is advanced before the query changes, so
        // earlier jobs cannot be mistaken for this round.
        cancelAllJobs();
        this.query = string;
        this.searchCallback.invoke(string);
        // A new search resets the filter so results from all sources are shown.
        this.sourceFilter = "";
        Iterable iterable = (Iterable) this.sourceProvider.snapshot();
        HashSet hashSet = new HashSet();
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            // Keeps the first source for each id. Example: snapshot ids [a, b, a] become [a, b].
            if (hashSet.add(((Identifiable) obj).id)) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList, 10));
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Identifiable source = (Identifiable) arrayList.get(i);
            source.getClass();
            // Each source gets a fresh state that holds the source and an empty entry list.
            ChannelState channelState = new ChannelState();
            channelState.session = source;
            channelState.entries = TypedEmptyList.j;
            arrayList2.add(channelState);
        }
        this.sourceItems = arrayList2;
        startSearches(arrayList2, false);
        rebuildChips();
        refreshViews();
        // Jumps back to the top so the new results are shown from the first row.
        this.resultList.scrollToPosition(0);
    }

    public final void rebuildChips() {
        // The chip row is shown only when there is more than one source to choose between.
        this.chipScroll.setVisibility(this.sourceItems.size() > 1 ? 0 : 8);
        LinearLayout linearLayout = this.chipContainer;
        // Chips are rebuilt from scratch on each call, so the row always matches the current
        // sourceItems.
        linearLayout.removeAllViews();
        // The leading chip has an empty id, which refreshViews treats as no filter.
        List allSources = CoreHelpers.t(new Pair2("", "全部来源"));
        Iterable<ChannelState> iterable = this.sourceItems;
        ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(iterable, 10));
        for (ChannelState state : iterable) {
            arrayList.add(new Pair2(state.session.id, state.session.name));
        }
        List chips = CollectionsKt.plus(allSources, arrayList);
        int size = chips.size();
        for (int i = 0; i < size; i++) {
            Pair2 pair2 = (Pair2) chips.get(i);
            String str = (String) pair2.first;
            String str2 = (String) pair2.second;
            Context context = getContext();
            context.getClass();
            // A chip is drawn as selected when its id equals the current filter; ActionTask is
            // given that id for the click.
            TextView textViewCreateActionButton = AppHelpers.createActionButton(context, str2, CoreHelpers.a(str, this.sourceFilter), new ActionTask(this, str, (byte) 0));
            Context context2 = textViewCreateActionButton.getContext();
            context2.getClass();
            // Long source names are capped at 156dp and cut to one line with an ellipsis.
            textViewCreateActionButton.setMaxWidth(AppHelpers.dpToPx(context2, 156));
            textViewCreateActionButton.setMaxLines(1);
            textViewCreateActionButton.setEllipsize(TextUtils.TruncateAt.END);
            Context context3 = getContext();
            context3.getClass();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(context3, 42));
            Context context4 = getContext();
            context4.getClass();
            layoutParams.setMarginStart(AppHelpers.dpToPx(context4, 8));
            linearLayout.addView(textViewCreateActionButton, layoutParams);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops a queued refresh from running after the view has left the window.
        removeCallbacks(this.refreshTask);
        if (this.searchInput.hasFocus()) {
            hideKeyboard();
        }
        Iterable iterable = this.sourceItems;
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            // Collects the states that are still searching, before their jobs are cancelled below.
            if (((ChannelState) obj).hidden) {
                arrayList.add(obj);
            }
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // Searches still running are marked as waiting to be continued.
            ChannelState state = (ChannelState) arrayList.get(i);
            // Turns each searching state into a pending one, so the continue button can offer it
            // when the view is shown again.
            state.hidden = false;
            state.locked = true;
        }
        // Cancelling after the flags are changed keeps these states pending rather than counted as
        // searching.
        cancelAllJobs();
        // Refreshes only when a search was made, so the updated counts are shown.
        if (!StringUtils2.isBlankText(this.query)) {
            refreshViews();
        }
        super.onDetachedFromWindow();
    }
}
