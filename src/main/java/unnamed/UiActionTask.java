/*
 * Packs one of eleven deferred UI actions into one object that is both a Task and an Action.
 * invoke simply calls run, which switches on kind, casts the four stored arguments to that
 * branch's types and acts. The branches select rows, validate an HTTPS service address, start
 * searches, refresh a module script, and open channel, settings, link and home-page editing
 * dialogs. The default branch fetches a module runtime and returns it; every other branch returns
 * Unit. Kind 2 passes its query on to ActionRunnable3 kind 7.
 */
package unnamed;

import kotlin.Unit;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public final class UiActionTask implements Task, Action {
    public final byte kind;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object firstArg;
    public final Object fourthArg;

    /**
     * Dedicated kind-8 constructor: the selected set goes into firstArg and the activity into
     * secondArg, the order case 8 reads them in, not the parameter order.
     */
    public UiActionTask(MainActivity activity, ArrayList items, Set selected, M3uSource source) {
        this.kind = 8;
        this.secondArg = activity;
        this.thirdArg = items;
        this.firstArg = selected;
        this.fourthArg = source;
    }

    public UiActionTask(Object arg1, Object arg2, Object arg3, Object arg4, byte kind) {
        this.kind = kind;
        this.firstArg = arg1;
        this.secondArg = arg2;
        this.thirdArg = arg3;
        this.fourthArg = arg4;
    }

    // Kind 4 is also the programme guide's "play live" Action.
    @Override
    public final Object invoke() {
        return run();
    }

    @Override
    public final Object run() {
        byte kind = this.kind;
        String str = null;
        Unit unit = Unit.INSTANCE;
        Object arg4 = this.fourthArg;
        Object arg3 = this.thirdArg;
        Object arg2 = this.secondArg;
        Object arg1 = this.firstArg;
        switch (kind) {
            case 0:
                Set set = (Set) arg1;
                List list = (List) arg2;
                RecyclerView recyclerView = (RecyclerView) arg3;
                TextView textView = (TextView) arg4;
                // Every index of the list is added to the set, so 5 items give {0..4} plus any
                // indices already there. The label then shows the set's size after the addition.
                CollectionsKt.addAll(set, CollectionUtils.indices(list));
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                textView.setText("下载所选 · " + set.size());
                textView.setEnabled(true);
                return unit;
            case 1:
                EditText editText = (EditText) arg1;
                DispatchingFunction2 function2 = (DispatchingFunction2) arg2;
                EditText editText2 = (EditText) arg3;
                SheetDialog sheetDialog = (SheetDialog) arg4;
                String trim = StringUtils2.trim(editText.getText().toString()).toString();
                Uri uri = Uri.parse(trim);
                // The trimmed address is accepted only if CoreHelpers.a matches its scheme with
                // "https", the host is non-blank and there is no user-info part. An address with
                // user info is rejected even when its host is valid.
                if (CoreHelpers.a(uri.getScheme(), "https")) {
                    String host = uri.getHost();
                    if (host != null && !StringUtils2.isBlank(host) && uri.getUserInfo() == null) {
                        // On success, both trimmed fields go to the callback and the sheet closes;
                        // every failed check falls through to the error on the address field.
                        function2.invoke(trim, StringUtils2.trim(editText2.getText().toString()).toString());
                        sheetDialog.dismiss();
                        return unit;
                    }
                }
                editText.setError("请输入有效的 HTTPS 服务地址");
                return unit;
            case 2:
                EditText editText3 = (EditText) arg1;
                SheetDialog sheetDialog2 = (SheetDialog) arg2;
                ActivityHolder holder = (ActivityHolder) arg3;
                MainActivity mainActivity = (MainActivity) arg4;
                int spacing = MainActivity.ROW_SPACING_DP;
                String query = StringUtils2.trim(editText3.getText().toString()).toString();
                // A blank query does nothing; otherwise the search runs as ActionRunnable3 kind 7
                // once the sheet is ready.
                if (!StringUtils2.isBlank(query)) {
                    sheetDialog2.showWhenReady(new ActionRunnable3(holder, mainActivity, query, (byte) 7));
                }
                return unit;
            case 3:
                SheetDialog sheetDialog3 = (SheetDialog) arg1;
                MainActivity mainActivity2 = (MainActivity) arg2;
                ActivityHolder holder2 = (ActivityHolder) arg3;
                WidgetManifest module = (WidgetManifest) arg4;
                int spacing0 = MainActivity.ROW_SPACING_DP;
                // The sheet is dismissed before the fetch starts. The ResourceFetcher does the
                // work, and a ModuleActionFunction of kind 2 on the same holder is the completion
                // action.
                sheetDialog3.dismiss();
                mainActivity2.startFetch(
                        "正在更新 JS",
                        new ResourceFetcher(mainActivity2, holder2, module, null),
                        new ModuleActionFunction(mainActivity2, holder2, (byte) 2)
                );
                return unit;
            case 4:
                MainActivity mainActivity3 = (MainActivity) arg1;
                List list2 = (List) arg2;
                M3uChannelRef channel = (M3uChannelRef) arg3;
                ArrayList arrayList = (ArrayList) arg4;
                int spacing1 = MainActivity.ROW_SPACING_DP;
                mainActivity3.selectChannel(list2, channel, arrayList, null);
                return unit;
            case 5:
                MainActivity mainActivity4 = (MainActivity) arg1;
                Catalog page = (Catalog) arg2;
                ArrayList fields = (ArrayList) arg3;
                String moduleId = (String) arg4;
                int spacing2 = MainActivity.ROW_SPACING_DP;
                String title = page.title;
                ModuleManager repository = mainActivity4.repository;
                if (repository != null) {
                    // Field values come from the repository for this module and page; the dialog's
                    // apply action is a ModuleActionHandler of kind 0.
                    ControlUtils.showSettingsDialog(
                            mainActivity4,
                            title,
                            fields,
                            repository.loadFieldValues(moduleId, page),
                            "应用",
                            new ModuleActionHandler(mainActivity4, moduleId, page, (byte) 0),
                            16
                    );
                    return unit;
                }
                // A null repository is passed to CoreHelpers.N by name, and throw null raises
                // NullPointerException if that call returns.
                CoreHelpers.N("repository");
                throw null;
            case 6:
                MainActivity.submitSearch((EditText) arg1, (ActivityHolder) arg2, (MainActivity) arg3, (String) arg4);
                return unit;
            case 7:
                String moduleId0 = (String) arg1;
                ChannelList channelList = (ChannelList) arg2;
                MainActivity activity = (MainActivity) arg3;
                ActivityHolder holder0 = (ActivityHolder) arg4;
                int spacing3 = MainActivity.ROW_SPACING_DP;
                IconUrlCodec codec = Codecs.DEFAULT;
                MediaEntry mediaEntry = channelList.entry;
                String entryId = mediaEntry.id;
                moduleId0.getClass();
                entryId.getClass();
                // For one particular module id, an entry id that Codecs.DEFAULT matches becomes a
                // detail page address built from that id; in every other case the entry's own link
                // is used.
                if (moduleId0.equals("dev.belsara.hongguo") && Codecs.DEFAULT.matches(entryId)) {
                    str = "https://hongguoduanju.com/detail?series_id=".concat(entryId);
                }
                if (str == null) {
                    str = mediaEntry.link;
                }
                // Links starting with "http" open in the browser. Anything else is reported as
                // internal to the module in an alert titled with the holder's manifest title, and
                // holder0 is dereferenced only on this path.
                if (StringUtils.startsWith(str, "http", false)) {
                    activity.openInBrowser(str);
                } else {
                    activity.showAlert(holder0.manifest.title, "这是模块内部链接。");
                }
                return unit;
            case 8:
                MainActivity mainActivity5 = (MainActivity) arg2;
                ArrayList arrayList2 = (ArrayList) arg3;
                Set set0 = (Set) arg1;
                M3uSource source = (M3uSource) arg4;
                int spacing5 = MainActivity.ROW_SPACING_DP;
                int size = arrayList2.size();
                boolean[] zArr = new boolean[size];
                for (int i = 0; i < size; i++) {
                    // A null selection checks every row; otherwise a row is checked when its index
                    // is in the set. For example, 3 rows with {0, 2} give true, false, true.
                    zArr[i] = set0 == null || set0.contains(i);
                }
                ChannelAction group = new ChannelAction(mainActivity5, source, (byte) 0);
                // The dialog, whose result goes through an ActivityFilterCallback of kind 1 to the
                // ChannelAction, appears only when hasAccess() is false; otherwise the branch
                // returns with no effect.
                if (!mainActivity5.hasAccess()) {
                    DialogHelper.showCheckListDialog(
                            mainActivity5,
                            "编辑直播首页",
                            arrayList2,
                            zArr,
                            null,
                            new ActivityFilterCallback(mainActivity5, group, (byte) 1)
                    );
                    return unit;
                }
                return unit;
            case 9:
                MainActivity mainActivity6 = (MainActivity) arg1;
                ArrayList allCats = (ArrayList) arg2;
                ArrayList selectedCats = (ArrayList) arg3;
                VodSource source0 = (VodSource) arg4;
                int spacing6 = MainActivity.ROW_SPACING_DP;
                int nameCapacity = CollectionUtils2.collectionSizeOrDefault(allCats, 10);
                ArrayList names = new ArrayList<>(nameCapacity);
                int categoryCount = allCats.size();
                int index = 0;
                // Dialog rows are the category names, in the same order as allCats.
                while (index < categoryCount) {
                    Object category = allCats.get(index);
                    index++;
                    names.add(((Category) category).name);
                }

                int count = allCats.size();
                boolean[] enabled = new boolean[count];
                for (int position = 0; position < count; position++) {
                    int idCapacity = CollectionUtils2.collectionSizeOrDefault(selectedCats, 10);
                    ArrayList selectedIds = new ArrayList<>(idCapacity);
                    int selectedCount = selectedCats.size();
                    int selectedIndex = 0;
                    while (selectedIndex < selectedCount) {
                        Object selected = selectedCats.get(selectedIndex);
                        selectedIndex++;
                        selectedIds.add(((Category) selected).id);
                    }
                    // A row is checked when its category id appears among the ids of selectedCats.
                    // For example, ids [a, b, c] with selected [c] give false, false, true.
                    enabled[position] = selectedIds.contains(((Category) allCats.get(position)).id);
                }

                VodCategoryAction saveAction = new VodCategoryAction(mainActivity6, source0, allCats, (byte) 0);
                // As in kind 8, the dialog appears only while hasAccess() is false, and the saving
                // action receives the full allCats list.
                if (!mainActivity6.hasAccess()) {
                    DialogHelper.showCheckListDialog(
                            mainActivity6,
                            "编辑 VOD 首页",
                            names,
                            enabled,
                            null,
                            new ActivityFilterCallback(mainActivity6, saveAction, (byte) 1)
                    );
                    return unit;
                }
                return unit;
            default:
                // The runtime of the module, built the way the manager builds every runtime (from
                // the plain script, the module's storage and engine) and kept for later calls.
                ModuleManager manager = (ModuleManager) arg1;
                String moduleKey = (String) arg3;
                return manager.getRuntime(moduleKey);
        }
    }
}
