/*
 * Handles callbacks for a JS module content source, choosing behavior by the kind byte. Kind 0
 * takes a menu option code and opens the module, updates it, shows its actions or info, hides or
 * shows it, switches to it, or asks to remove it. Kind 1 takes the removal confirmation choice
 * and, for choice 0, starts a removal job through startFetch with a kind 2 handler. Kind 2, and
 * any other kind, clears the module's stored data and discovery selection, then refreshes the home
 * filter. Each step in the chain 0, 1, 2 creates the handler for the next.
 */
package unnamed;

import kotlin.Unit;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class ModuleActionHandler2 implements Callback2 {
    /**
     * Selects the branch of invoke; the three-argument constructor fixes it at 0.
     */
    public final byte kind;
    public final MainActivity activity;
    public final WidgetManifest module;
    public final ActivityHolder source;

    /**
     * Builds the kind 0 menu handler; its parameter order, with module before activity, differs
     * from the four-argument constructor.
     */
    public ModuleActionHandler2(WidgetManifest module, MainActivity activity, ActivityHolder source) {
        this.kind = 0;
        this.module = module;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Option codes: 1 opens, 2 updates, 3 shows item actions, 10 shows info, 11
                // toggles home visibility, 12 switches source, and any other code asks to remove.
                int intValue = (Integer) obj;
                WidgetManifest manifest = this.source.manifest;
                int i = MainActivity.ROW_SPACING_DP;
                MainActivity mainActivity = this.activity;
                WidgetManifest module = this.module;
                if (intValue != 1) {
                    if (intValue != 2) {
                        ActivityHolder activityHolder = this.source;
                        if (intValue != 3) {
                            switch (intValue) {
                                case 10:
                                    mainActivity.showModuleInfo(activityHolder);
                                    break;
                                case 11:
                                    // Ignored while the activity is busy.
                                    if (!mainActivity.isBusy()) {
                                        String str = manifest.id;
                                        Set<String> extractSet = mainActivity.sharedPrefs().getStringSet("hidden_home_js_sources", null);
                                        // Copied into a new mutable set because a set returned by
                                        // SharedPreferences must not be modified in place.
                                        Set mutableSet = CollectionsKt.toMutableSet(extractSet == null ? SetsKt.emptySet() : extractSet);
                                        // Toggle the source's visibility in the home source list
                                        boolean z = true;
                                        // remove returns true when the id was hidden, so the
                                        // source becomes visible and z turns false; otherwise the
                                        // id is added and the source is hidden.
                                        if (mutableSet.remove(str)) {
                                            z = false;
                                        } else {
                                            mutableSet.add(str);
                                        }
                                        mainActivity.sharedPrefs().edit().putStringSet("hidden_home_js_sources", mutableSet).apply();
                                        String b = manifest.getSourceCategory();
                                        mainActivity.setActiveHomeFilter(b);
                                        mainActivity.showToast(z ? "已从首页换源列表隐藏" : "已在首页换源列表显示");
                                        break;
                                    }
                                    break;
                                case 12:
                                    mainActivity.switchSource("module:" + module.id);
                                    break;
                                default:
                                    // Confirmation sheet: choice 0 removes the source but keeps
                                    // saved parameters, and choice 1 keeps it. The choice goes to
                                    // a kind 1 handler.
                                    MainActivity.showOptionsSheet(mainActivity, mainActivity, StringFormat.format("移除 ", module.title, "？"), CollectionUtils.asList(new String[]{"移除内容源\n保留已保存的参数", "保留"}), 0, null, new ModuleActionHandler2(mainActivity, module, activityHolder, (byte) 1), 24);
                                    break;
                            }
                        } else {
                            mainActivity.showItemActions(StringFormat.concatArgs("module:", module.id), module.title, new ActivityTask2(mainActivity, activityHolder, (byte) 0));
                        }
                    } else if (StringUtils2.isLocalSource(this.source.sourceUrl)) {
                        // A local source has no subscription address to download from, so the user
                        // is asked to pick the file again.
                        mainActivity.showAlert("本地 JS 内容源", "请重新选择本地文件进行更新。");
                    } else {
                        ActivityHolder activityHolder2 = this.source;
                        // Update sheet whose button runs UiActionTask with the sheet, activity,
                        // holder and module.
                        SheetDialog sheetDialog = new SheetDialog(mainActivity, "更新 JS", module.title, 8);
                        TextView createDefaultTextView = AppHelpers.createDefaultTextView(mainActivity, StringFormat.format("当前版本 ", module.version, "\n从原来的订阅地址下载并验证。验证通过后替换脚本，保留已保存的参数。"), 14.0f, MainActivity.getMutedTextColor(), 8);
                        createDefaultTextView.setLineSpacing(mainActivity.dp(5), 1.0f);
                        createDefaultTextView.setPadding(mainActivity.dp(6), 0, mainActivity.dp(6), mainActivity.dp(22));
                        ViewGroup focusLayout = sheetDialog.focusLayout;
                        focusLayout.addView(createDefaultTextView);
                        UiActionTask m2 = new UiActionTask(sheetDialog, mainActivity, activityHolder2, module, (byte) 3);
                        focusLayout.addView(AppHelpers.createActionButton(mainActivity, "检查并更新", true, m2), new LinearLayout.LayoutParams(-1, mainActivity.dp(46)));
                        sheetDialog.show();
                    }
                } else {
                    ArrayList videoModules = module.getVideoModules();
                    String str2 = module.id;
                    // A module with no video modules and no search goes to its source page;
                    // otherwise the app switches to it as a source.
                    if (videoModules.isEmpty() && module.search == null) {
                        mainActivity.showSourcePage(str2, null);
                    } else {
                        mainActivity.switchSource("module:" + str2);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                int intValue2 = (Integer) obj;
                int i2 = MainActivity.ROW_SPACING_DP;
                MainActivity mainActivity2 = this.activity;
                WidgetManifest module2 = this.module;
                // Only choice 0 removes; any other value, such as keeping the source, does
                // nothing.
                if (intValue2 == 0) {
                    // The kind 2 handler passed here is the one that clears the module's data in
                    // the default branch.
                    mainActivity2.startFetch("正在移除", new ActivityActionJob(mainActivity2, module2, null, (byte) 2), new ModuleActionHandler2(mainActivity2, module2, this.source, (byte) 2));
                }
                return Unit.INSTANCE;
            default:
                Unit it = (Unit) obj;
                int i3 = MainActivity.ROW_SPACING_DP;
                MainActivity mainActivity4 = this.activity;
                WidgetManifest module3 = this.module;
                // Clears data stored under the "module:" key and, if discovery pointed at this
                // module, resets discovery_source to empty.
                mainActivity4.removeSourceData("module:" + module3.id);
                if (Intrinsics.areEqual(mainActivity4.sharedPrefs().getString("discovery_source", ""), "module:" + module3.id)) {
                    mainActivity4.sharedPrefs().edit().putString("discovery_source", "").apply();
                }
                // The home filter is refreshed with the category of the holder's manifest.
                String b2 = this.source.manifest.getSourceCategory();
                mainActivity4.setActiveHomeFilter(b2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Used for chained handlers with an explicit kind.
     */
    public ModuleActionHandler2(MainActivity mainActivity, WidgetManifest widgetManifest, ActivityHolder activityHolder, byte b) {
        this.kind = b;
        this.activity = mainActivity;
        this.module = widgetManifest;
        this.source = activityHolder;
    }
}
