/*
 * Builds the download screen: a summary text and a manage chip above a vertical RecyclerView
 * backed by adapter. The constructor loads items from the repository and the collapsed keys from
 * preferences, then builds groups. Each call to buildGroups also prunes downloadGroups and saves
 * it. refresh re-reads the repository and rebuilds groups when the list changed. It then either
 * rebinds single rows by index into groups or resets the whole list, and always updates the
 * summary. Row views are filled by the static bindRowViews according to their tags, and
 * refreshRunnable is posted only while the view is attached.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows the download list under a summary row with a manage chip. Rows come from repository items
 * bucketed by groupKey, and collapsed groups persist in "ui_state".
 */
public final class DownloadListView extends FrameLayout {
    public final ResultProvider scope;
    public final DownloadRepository repository;
    /**
     * Latest repository.sortedItems() result; refresh replaces it only when a newly read list is
     * not equal to it.
     */
    public List items;
    public final TextView summaryView;
    
    public final ContentAdapter adapter;
    public final TickRunnable refreshRunnable;
    public final TextView manageButton;
    /**
     * Extra text joined after the count in updateSummary when it is not blank.
     */
    public String statusText = "";
    public final SharedPreferences prefs;
    /**
     * Keys of collapsed buckets, a mutable set that buildGroups trims in place and writes back
     * under "download_groups".
     */
    public final Set downloadGroups;
    /**
     * Rows in display order: items bucketed by groupKey, with each collapsed bucket reduced to its
     * first row.
     */
    public ArrayList groups;
    /**
     * elapsedRealtime of the last background refresh start; 0 means none has started yet.
     */
    public long lastRefreshTime;

    public DownloadListView(MainActivity activity, ResultProvider scope) {
        super(activity);
        this.scope = scope;
        repository = DownloadHelper.instance.getManager(activity);
        items = repository.sortedItems();
        prefs = activity.getSharedPreferences("ui_state", 0);
        Set emptyGroups = java.util.Collections.emptySet();
        Set storedGroups = prefs.getStringSet("download_groups", emptyGroups);
        // The set returned by getStringSet must not be modified, and buildGroups calls retainAll
        // on downloadGroups, so the stored values go into a new LinkedHashSet.
        downloadGroups = new LinkedHashSet(storedGroups != null ? storedGroups : emptyGroups);
        // Needs items, prefs and downloadGroups to be set already, and it rewrites the stored set
        // as it runs.
        groups = buildGroups();
        summaryView = AppHelpers.createDefaultTextView(activity, "", 11, 
                MediaUtils.lightTheme ? 0xff6b737e : Color.rgb(144, 153, 168), 8);
        manageButton = AppHelpers.createSmallChip(activity, "管理下载", new ActionTask(activity, this, (byte)9));
        
        RecyclerView recyclerView = new RecyclerView(activity);
        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        // With no item animator, rows changed by refresh are redrawn without change animations.
        recyclerView.setItemAnimator(null);
        // With clipToPadding off, rows scroll through the 110 dp bottom padding instead of being
        // clipped at its edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(AppHelpers.dpToPx(activity, 20), AppHelpers.dpToPx(activity, 6), AppHelpers.dpToPx(activity, 20), AppHelpers.dpToPx(activity, 110));
        adapter = new ContentAdapter(this, activity, (byte) 4);
        refreshRunnable = new TickRunnable(this, (byte) 1);
        recyclerView.setAdapter(adapter);
        
        ViewGroup layout = AppHelpers.createVerticalLayout(activity);
        LinearLayout summaryRow = AppHelpers.createHorizontalRow(activity);
        // Gravity 16 centres the summary and chip vertically.
        summaryRow.setGravity(16);
        summaryRow.setPadding(AppHelpers.dpToPx(activity, 20), 0, AppHelpers.dpToPx(activity, 20), 0);
        summaryView.setMaxLines(2);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the summary whatever row width the chip leaves.
        summaryRow.addView(summaryView, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(activity, 48), 1));
        
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(activity, 48));
        buttonParams.leftMargin = AppHelpers.dpToPx(activity, 8);
        summaryRow.addView(manageButton, buttonParams);
        layout.addView(summaryRow, new LinearLayout.LayoutParams(-1, -2));
        // Zero height with weight 1 gives the list all the height below the summary row.
        layout.addView(recyclerView, new LinearLayout.LayoutParams(-1, 0, 1));
        addView(layout, new FrameLayout.LayoutParams(-1, -1));
        updateSummary();
    }

    public static String formatDetails(DownloadRequest item) {
        // 1048576 is 1024 × 1024, so for example 157286400 bytes gives "150.0 MB".
        double sizeInMb = item.sizeBytes / 1048576.0;
        Object[] args = new Object[]{Double.valueOf(sizeInMb)};
        String sizeStr = String.format("%.1f MB", Arrays.copyOf(args, 1));
        int totalChunks = item.totalChunks;
        // The chunk part needs a positive chunk total and a failed status check against
        // "complete"; 3 of 10 chunks gives " · 3/10 分片".
        String chunkStr = totalChunks > 0 && !CoreHelpers.a(item.status, "complete") 
            ? " · " + item.doneChunks + "/" + totalChunks + " 分片" : "";
        String color = item.detail;
        // A blank detail adds nothing; otherwise it follows " · ", after the size part and then
        // the chunk part.
        return StringFormat.concat3(sizeStr, chunkStr, !StringUtils2.isBlank(color) ? " · ".concat(color) : "");
    }

    public static String groupKey(DownloadRequest item) {
        // Items sharing this key fall into one bucket in buildGroups: the episodes of one title.
        return StringFormat.joinWith(item.seriesTitle, "|", item.poster);
    }

    public static String statusLabel(DownloadRequest item) {
        String status = item.status;
        // status must not be null, since a switch on a null String throws NullPointerException.
        // Any unlisted value, "failed" included, falls through to the failure label.
        switch (status) {
            case "paused":
                return "已暂停";
            case "queued":
                return "等待下载";
            case "complete":
                return "已完成 · 可离线观看";
            case "delete_failed":
                return "删除未完成 · 可重试";
            case "deleting":
                return "正在删除";
            case "running":
                return "下载中";
            default:
                break;
        }
        return "下载失败";
    }

    /**
     * Walks the view tree depth first and fills each view according to its tag from item, so a
     * whole row can be bound with one call on its root.
     */
    public static void bindRowViews(View view, DownloadRequest item) {
        Object tag = view.getTag();
        if (CoreHelpers.a(tag, "download-status")) {
            ((TextView) view).setText(item.episodeLabel + " · " + statusLabel(item));
        } else if (CoreHelpers.a(tag, "download-bytes")) {
            ((TextView) view).setText(formatDetails(item));
        } else if (CoreHelpers.a(tag, "download-progress")) {
            ProgressBar progressBar = (ProgressBar) view;
            int totalChunks = item.totalChunks;
            String status = item.status;
            // The max is at least 1, so a chunk total of 0 still gives a usable bar; with total 0
            // the running check then decides the indeterminate state.
            progressBar.setMax(Math.max(1, totalChunks));
            progressBar.setProgress(item.doneChunks);
            progressBar.setIndeterminate(item.totalChunks == 0 && CoreHelpers.a(status, "running"));
            // 0 is VISIBLE and 8 is GONE, so the bar shows only for running, paused or queued.
            progressBar.setVisibility(CollectionUtils.asList(new String[]{"running", "paused", "queued"}).contains(status) ? 0 : 8);
        }
        
        // Children are visited even when this view's own tag matched, so nested tagged views are
        // all bound.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                bindRowViews(childView, item);
            }
        }
    }

    /**
     * Builds the option list for one row and opens a picker; the same list, this view and the item
     * go to ActionDispatcher.
     */
    public final void showItemActions(DownloadRequest item) {
        String id = item.id;
        String changeNote = item.changeNote;
        String status = item.status;
        DownloadRequest latest = repository.get(id);
        // No picker opens when the stored copy's status checks as "deleting"; with no stored copy
        // the check receives null.
        if (CoreHelpers.a(latest != null ? latest.status : null, "deleting")) {
            return;
        }
        // The options and the action follow the stored copy: a row rebound for progress alone keeps
        // the item of its first bind.
        if (latest != null) {
            item = latest;
            changeNote = latest.changeNote;
            status = latest.status;
        }
        // Options come in this order: offline play, pause, resume or retry, re-download, reason,
        // delete, and delete is always added last. For example, a paused item whose changeNote
        // contains 资源已变化 gets re-download, view reason and delete.
        List options = new ArrayList();
        if (CoreHelpers.a(status, "complete")) {
            options.add("离线播放");
        }
        if (CollectionUtils.asList(new String[]{"queued", "running"}).contains(status)) {
            options.add("暂停下载");
        }
        // Resume or retry is offered only when the resource has not changed and the task keeps
        // its request, as the service's resume requires. A changed resource offers re-download.
        if (CollectionUtils.asList(new String[]{"paused", "failed"}).contains(status)
                && !StringUtils2.contains(changeNote, "资源已变化", false)
                && !StringUtils2.isBlank(item.url)) {
            options.add(CoreHelpers.a(status, "failed") ? "重新尝试" : "继续下载");
        }
        if (StringUtils2.contains(changeNote, "资源已变化", false)) {
            options.add("重新下载");
        }
        if (!StringUtils2.isBlank(changeNote)) {
            options.add("查看原因");
        }
        options.add("删除下载");
        
        Context context = getContext();
        // The picker starts at index 0, titled from the series title and episode label with " · ".
        DialogHelper.showOptionPickerWithDefault(context, 
            StringFormat.joinWith(item.seriesTitle, " · ", item.episodeLabel), 
            options, 0, new ActionDispatcher(options, this, item, (byte)1), 24);
    }

    /**
     * Re-reads the repository and, only if the list changed, rebuilds groups and chooses how to
     * notify adapter. The summary is updated on every call, and a background task may start.
     */
    public final void refresh() {
        List currentItems = repository.sortedItems();
        if (!currentItems.equals(items)) {
            ArrayList oldGroups = groups;
            List oldItems = items;
            // Per-key counts for the old items, compared later with the counts for the new items.
            Map oldGroupedMap = kotlin.collections.GroupingKt.eachCount(new VodApiClient(oldItems));
            Set oldDownloadGroups = downloadGroups;
            // Taken before buildGroups, which runs retainAll on this same downloadGroups object;
            // without it the later check would compare the set with itself.
            Set oldDownloadGroupsCopy = CollectionOps.toSet(oldDownloadGroups);
            items = currentItems;
            groups = buildGroups();
            // Id sequences of the old and new rows. Equal sequences plus equal counts and
            // collapsed keys mean the row layout is unchanged.
            List oldKeys = new ArrayList();
            Iterator keyIterator = oldGroups.iterator();
            while (keyIterator.hasNext()) {
                DownloadRequest item = (DownloadRequest)keyIterator.next();
                oldKeys.add(item.id);
            }
            List newKeys = new ArrayList();
            Iterator newKeyIterator = groups.iterator();
            while (newKeyIterator.hasNext()) {
                DownloadRequest item = (DownloadRequest)newKeyIterator.next();
                newKeys.add(item.id);
            }
            if (oldKeys.equals(newKeys) 
                    && oldGroupedMap.equals(kotlin.collections.GroupingKt.eachCount(new VodApiClient(items)))
                    && oldDownloadGroupsCopy.equals(downloadGroups)) {
                // Same rows in the same order: rebind only the rows whose item changed.
                Iterator indexIterator = CollectionUtils.getIndices(groups).iterator();
                while (indexIterator.hasNext()) {
                    Integer index = (Integer)indexIterator.next();
                    if (!CoreHelpers.a(oldGroups.get(index), groups.get(index))) {
                        // The "progress" payload reaches the adapter's payload bind, so the row
                        // can be updated without a full rebind.
                        adapter.notifyItemRangeChanged(index, 1, "progress");
                    }
                }
            } else {
                // Any change in row ids, their order, bucket sizes or collapsed keys resets the
                // whole list.
                adapter.notifyDataSetChanged();
            }
        }
        updateSummary();
        // Background refresh runs at most once every 30 seconds.
        long currentTime = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so wall-clock changes don't affect the gap. For example,
        // last 100000 and now 125000 gives 25000, so no task starts; a last value of 0 lets the
        // first call through.
        if (currentTime - lastRefreshTime > 30000 || lastRefreshTime == 0) {
            lastRefreshTime = currentTime;
            AppHelpers.startAsyncDefault(scope, null, null, new SuspendTask(this, null, (byte)6), 3);
        }
    }

    /**
     * Counts queued and running items. For example, 2 active of 5 gives "2 集下载中 · 共 5 集". A
     * non-null loadError (the index could not be read) replaces the whole text.
     */
    public final void updateSummary() {
        int itemCount = 0;
        List currentItems = items;
        if (currentItems == null || !currentItems.isEmpty()) {
            for (Object item : currentItems) {
                DownloadRequest request = (DownloadRequest)item;
                String status = request.status;
                // The ++itemCount < 0 test only catches int overflow of the count.
                if (CollectionUtils.asList(new String[]{"queued", "running"}).contains(status) 
                        && ++itemCount < 0) {
                    CollectionUtils.throwIndexOverflow();
                    throw null;
                }
            }
        }
        List items = this.items;
        int itemsSize = items.size();
        String statusTextStr = itemCount > 0 
            ? itemCount + " 集下载中 · 共 " + itemsSize + " 集"
            : StringFormat.formatWithCount("共 ", itemsSize, " 集");
        String overrideSummary = repository.loadError;
        String finalSummary;
        if (overrideSummary != null) {
            finalSummary = overrideSummary;
        } else {
            // Blank parts are dropped, so an empty statusText leaves the count text alone. With 2
            // active of 5 and statusText "x", the result is "2 集下载中 · 共 5 集 · x".
            List summaryParts = CollectionUtils.listOf(new String[]{statusTextStr, this.statusText});
            List filteredParts = new ArrayList();
            Iterator partIterator = summaryParts.iterator();
            while (partIterator.hasNext()) {
                Object part = partIterator.next();
                if (!StringUtils2.isBlank((String)part)) {
                    filteredParts.add(part);
                }
            }
            finalSummary = CollectionUtils.joinToString(filteredParts, " · ", null, null, null, 62);
        }
        summaryView.setText(finalSummary);
        // 0 is VISIBLE, so the chip is shown after every update.
        manageButton.setVisibility(0);
    }

    /**
     * Any Throwable from startDownloadAction is caught and shown in a dialog, whose body is empty
     * when the error has no message.
     */
    public final void startDownload(String rawUrl, String title) {
        try {
            Context context = getContext();
            DownloadHelper.startDownloadAction(context, rawUrl, title);
        } catch (Throwable error) {
            Context context = getContext();
            String message = error.getMessage();
            if (message == null) {
                message = "";
            }
            DialogHelper.showMessageDialog(context, "暂时无法下载", message);
        }
    }

    /**
     * Prunes downloadGroups, saves it, then flattens items into display rows.
     */
    public final ArrayList buildGroups() {
        List currentItems = items;
        Set currentDownloadGroups = downloadGroups;
        
        Map groupedItems = kotlin.collections.GroupingKt.eachCount(new VodApiClient(currentItems));
        Map multiGroupedItems = new LinkedHashMap();
        for (Object entry : groupedItems.entrySet()) {
            // Only keys counted more than once stay candidates for collapsing.
            if (((Number) ((Map.Entry) entry).getValue()).intValue() > 1) {
                multiGroupedItems.put(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
            }
        }

        Set multiGroupKeys = multiGroupedItems.keySet();
        Set intersectedSet = new LinkedHashSet();
        Iterator keysIterator = multiGroupKeys.iterator();
        while (true) {
            if (!keysIterator.hasNext()) {
                break;
            }
            Object item = keysIterator.next();
            if (currentDownloadGroups.contains(item)) {
                intersectedSet.add(item);
            }
        }
        
        // Stored keys whose count is no longer above 1 are removed in place, so a bucket that
        // shrank to one row cannot stay collapsed.
        currentDownloadGroups.retainAll(intersectedSet);
        SharedPreferences.Editor editor = prefs.edit();
        // apply saves in the background and reports no failure.
        editor.putStringSet("download_groups", CollectionOps.toSet(currentDownloadGroups));
        editor.apply();

        Map groupedDownloads = new LinkedHashMap();
        // Buckets keep the order of each key's first appearance, and rows keep their sorted order
        // inside a bucket, so rows of one key end up adjacent. For example, A1, B1, A2 gives A1,
        // A2, B1, or A1, B1 when A is collapsed.
        for (Object item : items) {
            String key = groupKey((DownloadRequest) item);
            Object bucket = groupedDownloads.get(key);
            if (bucket == null) {
                bucket = new ArrayList();
                groupedDownloads.put(key, bucket);
            }
            ((List) bucket).add(item);
        }
        ArrayList resultList = new ArrayList();
        Iterator entryIterator = groupedDownloads.entrySet().iterator();
        while (true) {
            if (!entryIterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry)entryIterator.next();
            String key = (String)entry.getKey();
            List value = (List)entry.getValue();
            if (currentDownloadGroups.contains(key)) {
                // A collapsed bucket (its key is in downloadGroups) keeps only its first row, which
                // carries the group header. Other buckets are appended unchanged.
                value = CollectionUtils.take(value, 1);
            }
            resultList.addAll(value);
        }
        return resultList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // post queues the runnable on the view's message queue instead of running it during
        // attach.
        post(refreshRunnable);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removing the pending runnable keeps it from running after the view is detached.
        removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }
}
