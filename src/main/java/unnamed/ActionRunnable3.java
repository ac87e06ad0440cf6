/*
 * Packs one of thirteen deferred UI actions into a single Task. The constructor stores up to three
 * arguments and a kind byte. run() switches on the kind, casts the arguments to the types that
 * branch expects, performs the action and always returns Unit. Several branches don't act at once
 * but give SheetDialog.showWhenReady a further task, so that work waits for the sheet. Kind 7 is
 * the target that UiActionTask kind 2 builds for a search query. Arguments that don't fit the
 * kind's casts fail with ClassCastException only when run() is called.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class ActionRunnable3 implements Task {

    /**
     * Selects the branch in run(): values 0 through 11 have their own branches, and every other
     * value falls to the enum-label update at the end.
     */
    public final byte kind;
    /**
     * The meaning and type of the three arguments depend entirely on kind; each branch's casts
     * define them.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public ActionRunnable3(Object firstArg, Object secondArg, Object thirdArg, byte kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object run() {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (kind) {
            case 0:
                SearchResultsView view = (SearchResultsView) firstArg;
                ChannelState source = (ChannelState) secondArg;
                MediaEntry entry = (MediaEntry) thirdArg;
                // The keyboard is hidden before dispatching. The entry then goes to the onSelected
                // callback of the group that findSourceFor returns for this channel state; when no
                // group matches, hiding the keyboard is the only effect.
                view.hideKeyboard();
                Identifiable group = view.findSourceFor(source);
                if (group != null) {
                    group.onSelected.invoke(entry);
                }
                return unit;
            case 1:
                SheetDialog sheet = (SheetDialog) firstArg;
                BackupRestoreManager manager = (BackupRestoreManager) secondArg;
                JSONObject object = (JSONObject) thirdArg;
                // The backup manager and JSON object are wrapped in an ActionTask of kind 5, which
                // the sheet runs once it is ready rather than immediately.
                sheet.showWhenReady(new ActionTask(manager, object, (byte) 5));
                return unit;
            case 2:
                Set set = (Set) firstArg;
                RecyclerView recyclerView = (RecyclerView) secondArg;
                TextView textView = (TextView) thirdArg;
                // Clears the whole selection and redraws every row. The download button then shows
                // a zero count and is disabled; UiActionTask kind 0 is the select-all counterpart.
                set.clear();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                textView.setText("下载所选 · 0");
                textView.setEnabled(false);
                return unit;
            case 3:
                ((kotlin.jvm.functions.Function2<Object, Object, Object>) firstArg).invoke((Episode) secondArg, (StreamSource) thirdArg);
                return unit;
            case 4:
                XmltvProgrammeCache cacheStore = (XmltvProgrammeCache) firstArg;
                M3uChannelRef channel = (M3uChannelRef) secondArg;
                Context context = (Context) thirdArg;
                // Without a cached guide index for the channel's source, no picker is shown.
                CacheRecord guideCache = cacheStore.getIndex(channel.source);
                if (guideCache != null) {
                    GuideDocument document = guideCache.document;
                    // Channel ids are sorted with a SwitchComparator of kind 3 over the same
                    // document, and this same sorted list is handed to ActionDispatcher, so option
                    // positions and list positions agree.
                    List<String> list = CollectionUtils.sortedWith(document.channelIds, new SwitchComparator(document, (byte) 3));
                    String saved = cacheStore.readPrefs(channel);
                    // The auto-match option comes first, so every guide channel's option index is
                    // its list index plus one.
                    List list2 = CoreHelpers.t("自动匹配");
                    ArrayList titles = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(list, 10));
                    for (String id : list) {
                        List names = (List) document.displayNames.get(id);
                        String title = names != null ? (String) kotlin.collections.CollectionsKt.firstOrNull(names) : null;
                        // Each option shows the first display name, or the id itself when there is
                        // none, then the id on a second line; an id without names therefore shows
                        // the id twice.
                        titles.add((title == null ? id : title) + "\n" + id);
                    }
                    // The preselected index is indexOf(saved) + 1. A saved id at list position 2
                    // selects option 3, and a saved id that is absent or null gives -1 + 1 = 0,
                    // the auto-match option.
                    DialogHelper.showOptionPickerWithDefault(
                            context,
                            "匹配节目单频道",
                            CollectionOps.plus(list2, titles),
                            list.indexOf(saved) + 1,
                            new ActionDispatcher(cacheStore, channel, list),
                            16
                    );
                }
                return unit;
            case 5:
                SheetDialog sheet0 = (SheetDialog) firstArg;
                MainActivity activity = (MainActivity) secondArg;
                FetchGate gate = (FetchGate) thirdArg;
                int spacing = MainActivity.ROW_SPACING_DP;
                // A LaunchAction of kind 0 over the activity and gate is deferred until the sheet
                // is ready.
                sheet0.showWhenReady(new LaunchAction(activity, gate, (byte) 0));
                return unit;

            case 6:
                FetchGate gate0 = (FetchGate) firstArg;
                SheetDialog sheet1 = (SheetDialog) secondArg;
                TaskRunner runner = (TaskRunner) thirdArg;
                int spacing0 = MainActivity.ROW_SPACING_DP;
                // The gate is checked when this action runs; if it is closed, no task is queued on
                // the sheet.
                if (gate0.isOpen()) {
                    sheet1.showWhenReady(new DispatchTask3(runner, (byte) 7));
                }
                return unit;

            case 7:
                ActivityHolder holder = (ActivityHolder) firstArg;
                MainActivity activity0 = (MainActivity) secondArg;
                String keyword = (String) thirdArg;
                int spacing1 = MainActivity.ROW_SPACING_DP;
                // With a holder, an audio search scoped to its manifest id is opened; a null
                // holder falls back to the activity's general search with the same keyword.
                if (holder != null) {
                    WidgetManifest item = holder.manifest;
                    activity0.openAudioSearch(item.id, keyword);
                } else {
                    activity0.runSearch(keyword);
                }
                return unit;

            case 8:
                MainActivity activity1 = (MainActivity) firstArg;
                String sourceId = (String) secondArg;
                Catalog catalog = (Catalog) thirdArg;
                int spacing2 = MainActivity.ROW_SPACING_DP;
                // Pending state is cleared before the source page opens.
                activity1.clearPending();
                activity1.showSourcePage(sourceId, catalog);
                return unit;

            case 9:
                MainActivity activity2 = (MainActivity) firstArg;
                String mediaId = (String) secondArg;
                ChannelList group1 = (ChannelList) thirdArg;
                int spacing3 = MainActivity.ROW_SPACING_DP;
                // The favourite is toggled for the group's entry together with the media id.
                activity2.toggleFavorite(group1.entry, mediaId);
                return unit;

            case 10:
                MainActivity activity3 = (MainActivity) firstArg;
                M3uSource source1 = (M3uSource) secondArg;
                Task task = (Task) thirdArg;
                String namespace = StringFormat.concat("m3u:", source1.id);
                int spacing4 = MainActivity.ROW_SPACING_DP;
                // Data under the namespace "m3u:" plus the source id is removed before the task
                // runs. The toast then reports the source's count, read after the task has
                // finished.
                activity3.removeSourceData(namespace);
                task.run();
                int count = source1.count;
                activity3.showToast("已导入 " + count + " 个频道");
                return unit;
            case 11:
                SelectionPanel.applySelection((SelectionPanel) firstArg, (SelectionOption) secondArg, (String) thirdArg);
                return unit;
            default:
                // Any kind outside 0 to 11 lands here and refreshes the label of an enum form
                // field from the map.
                TextView view0 = (TextView) firstArg;
                FormField field = (FormField) secondArg;
                LinkedHashMap map = (LinkedHashMap) thirdArg;
                ControlUtils.updateEnumLabel(view0, field, map);
                return unit;
        }
    }
}
