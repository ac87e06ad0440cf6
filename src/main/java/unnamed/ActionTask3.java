/*
 * Runs one UI action against the main activity, chosen by the byte code fixed at construction.
 * run() switches on that code and either calls a MainActivity method, opens an option sheet or
 * search dialog, or builds and returns an object such as a source panel or menu. Several branches
 * build handler objects (MainActionHandler, MainActivityActionHandler, ActionTask2,
 * SettingsAction) with byte codes of their own, so a pick made in a sheet or panel is dispatched
 * to those classes rather than back here. Stores that a branch needs are checked first, and a
 * missing one ends the call by throwing. The task keeps no state besides the code and the
 * activity, so it can be run again.
 */
package unnamed;

import kotlin.Unit;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ActionTask3 implements Task {
    /**
     * Selects the branch in run(). Codes 0 to 28 have their own cases, and any other value reaches
     * the default.
     */
    public final byte action;

    /**
     * Target of every branch. Its stores, preferences and views are read each time run() is
     * called, not captured here, so every run sees the activity's current state.
     */
    public final MainActivity activity;

    public ActionTask3(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Plain actions return Unit.INSTANCE. Cases 6, 7 and 8 return the panel from DialogHelper.createSourcePanel, and
     * case 26 returns a new MainMenu. Any action value without its own case navigates back, the
     * same as 22.
     */
    @Override
    public final Object run() {
        byte b = this.action;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case 0: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.showHome();
                return Unit.INSTANCE;
            }
            case 1: {
                BackupRestoreManager backupController = mainActivity.coordinator;
                // An unset controller ends the task by throwing, so the dialog is never shown with
                // null.
                if (backupController == null) {
                    CoreHelpers.N("backupController");
                    throw null;
                }
                backupController.showBackupDialog();
                return Unit.INSTANCE;
            }
            case 2: {
                int i = MainActivity.ROW_SPACING_DP;
                List sizes = OptionLists.BUFFER_SIZES;
                // The initial capacity is the list's size, or 10 if it is not a Collection. Labels
                // are added in the same order as BUFFER_SIZES, so the index the sheet reports
                // lines up with the list handed to SettingsAction (code 12).
                ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sizes, 10));
                Iterator it = sizes.iterator();
                while (it.hasNext()) {
                    labels.add(OptionLists.formatSize(((Number) it.next()).intValue()));
                }
                // The preselected index is indexOf the current buffer size. It is -1 when that
                // size is not one of the listed options.
                MainActivity.showOptionsSheet(mainActivity, mainActivity, "视频缓冲大小", labels,
                        sizes.indexOf(OptionLists.bufferSize(mainActivity)), null,
                        new SettingsAction(mainActivity, sizes, (byte) 12), 16);
                return Unit.INSTANCE;
            }
            case 3: {
                int i = MainActivity.ROW_SPACING_DP;
                List durations = OptionLists.BUFFER_DURATIONS;
                // Same pattern as case 2, using the durations, formatDuration and SettingsAction
                // code 2.
                ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(durations, 10));
                Iterator it = durations.iterator();
                while (it.hasNext()) {
                    labels.add(OptionLists.formatDuration(((Number) it.next()).intValue()));
                }
                MainActivity.showOptionsSheet(mainActivity, mainActivity, "视频缓冲时长", labels,
                        durations.indexOf(OptionLists.bufferDuration(mainActivity)), null,
                        new SettingsAction(mainActivity, durations, (byte) 2), 16);
                return Unit.INSTANCE;
            }
            case 4:
                AppHelpers.startAsyncDefault(mainActivity.activityScope, null, null, new MainActivityActionContinuation(mainActivity, null, (byte) 0), 3);
                return Unit.INSTANCE;
            case 5: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.runWithProgress("正在清理图片", new CacheMaintenanceJob(CacheMaintenanceJob.EVICT_ALL), new MainActivityActionHandler(mainActivity, (byte) 23));
                return Unit.INSTANCE;
            }
            case 6: {
                String selected = "";
                PlaylistSourceStore store = mainActivity.m3uStore;
                // As in case 1, a missing playlist store ends the call by throwing.
                if (store == null) {
                    CoreHelpers.N("m3uStore");
                    throw null;
                }
                Iterable playlists = store.sources;
                String saved = mainActivity.sharedPrefs().getString("discovery_source", "");
                // selected keeps its "" default when getString returns null, so the panel is never
                // given a null selection.
                if (saved != null) {
                    selected = saved;
                }
                MainActionHandler openAction = new MainActionHandler(mainActivity, (byte) 2);
                MainActionHandler editAction = new MainActionHandler(mainActivity, (byte) 3);
                MainActionHandler addAction = new MainActionHandler(mainActivity, (byte) 4);
                // Wraps showLiveHub as the panel's last argument. Cases 7 and 8 pass null there,
                // so only the M3U panel receives this extra action.
                ActionRunner2 showLiveHub = new ActionRunner2(0, mainActivity, MainActivity.class, "showLiveHub", "showLiveHub()V", 0, (byte) 5);
                ArrayList cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(playlists, 10));
                for (M3uSource playlist : (Iterable<M3uSource>) playlists) {
                    // The card id is "m3u:" plus the playlist id, so id "abc" gives "m3u:abc". The
                    // subtitle shows the channel count and the group count. Open and edit are
                    // wrapped in ActionTask2 (codes 5 and 6) so that each card carries its own
                    // playlist.
                    cards.add(new SourceLibraryItem(StringFormat.concat("m3u:", playlist.id), playlist.title,
                            playlist.count + " 个频道 · " + playlist.groups.size() + " 个分组",
                            "直播订阅", new ActionTask2(openAction, playlist, (byte) 5), new ActionTask2(editAction, playlist, (byte) 6), true));
                }
                return DialogHelper.createSourcePanel(mainActivity, cards, selected, "M3U", addAction, showLiveHub);
            }
            case 7: {
                String selected = "";
                WebRuleStore store = mainActivity.webRules;
                if (store == null) {
                    CoreHelpers.N("webRules");
                    throw null;
                }
                Iterable rules = store.rules;
                String saved = mainActivity.sharedPrefs().getString("discovery_source", "");
                if (saved != null) {
                    selected = saved;
                }
                MainActivityActionHandler openAction = new MainActivityActionHandler(mainActivity, (byte) 28);
                MainActivityActionHandler editAction = new MainActivityActionHandler(mainActivity, (byte) 29);
                MainActionHandler addAction = new MainActionHandler(mainActivity, (byte) 0);
                ArrayList cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rules, 10));
                for (WebRule rule : (Iterable<WebRule>) rules) {
                    // Web rule cards use the bare rule id, unlike the prefixed ids in cases 6 and
                    // 8. Open and edit go through ActionTask2 codes 3 and 4.
                    cards.add(new SourceLibraryItem(rule.id, rule.title, StringFormat.withCount(" 个栏目", rule.categories.size()),
                            "目录内容源", new ActionTask2(openAction, rule, (byte) 3), new ActionTask2(editAction, rule, (byte) 4),
                            true));
                }
                return DialogHelper.createSourcePanel(mainActivity, cards, selected, "JSON", addAction, null);
            }
            case 8: {
                VodStore store = mainActivity.vodStore;
                if (store == null) {
                    CoreHelpers.N("vodStore");
                    throw null;
                }
                Iterable sources = store.sources;
                String selected = mainActivity.sharedPrefs().getString("discovery_source", "");
                // Here the null fallback is applied to selected directly, which gives the same
                // result as in cases 6 and 7.
                if (selected == null) {
                    selected = "";
                }
                MainActivityActionHandler openAction = new MainActivityActionHandler(mainActivity, (byte) 24);
                MainActivityActionHandler editAction = new MainActivityActionHandler(mainActivity, (byte) 25);
                MainActivityActionHandler addAction = new MainActivityActionHandler(mainActivity, (byte) 26);
                ArrayList cards = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sources, 10));
                for (VodSource source : (Iterable<VodSource>) sources) {
                    // The VOD id gets a "vod:" prefix, so source id "abc" gives "vod:abc". The
                    // subtitle is the category count.
                    cards.add(new SourceLibraryItem("vod:".concat(source.id), source.title, StringFormat.withCount(" 个分类", source.categories.size()),
                            "目录内容源", new ActionTask2(openAction, source, (byte) 1), new ActionTask2(editAction, source, (byte) 2),
                            true));
                }
                return DialogHelper.createSourcePanel(mainActivity, cards, selected, "VOD", addAction, null);
            }
            case 9: {
                int i = MainActivity.ROW_SPACING_DP;
                // The first option is preselected, and MainActionHandler code 6 receives the
                // choice.
                MainActivity.showOptionsSheet(mainActivity, mainActivity, "清空浏览记录？",
                        CollectionsKt.listOf(new String[]{"清空记录", "保留"}), 0, null,
                        new MainActionHandler(mainActivity, (byte) 6), 24);
                return Unit.INSTANCE;
            }
            case 10: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.showBookmarks();
                return Unit.INSTANCE;
            }
            case 11: {
                int i = MainActivity.ROW_SPACING_DP;
                MainActivity.showOptionsSheet(mainActivity, mainActivity, "内容源索引未能读取",
                        CollectionsKt.listOf(new String[]{"从现有脚本重建索引\n保留配置和原索引；无法识别的文件不会被删除",
                                "稍后处理"}), 0, null, new MainActivityActionHandler(mainActivity, (byte) 3), 24);
                return Unit.INSTANCE;
            }
            case 12: {
                // Cases 12 and 13 do the same thing: they retry only when a browse view exists,
                // and do nothing otherwise.
                BrowseView browser = mainActivity.playerContent;
                if (browser != null) {
                    browser.retryBrowse();
                }
                return Unit.INSTANCE;
            }
            case 13: {
                BrowseView browser = mainActivity.playerContent;
                if (browser != null) {
                    browser.retryBrowse();
                }
                return Unit.INSTANCE;
            }
            case 14: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.showSettings();
                return Unit.INSTANCE;
            }
            case 15: {
                int i = MainActivity.ROW_SPACING_DP;
                DataStore store = mainActivity.stateStore();
                // Locking the store object means the clear cannot interleave with other code that
                // synchronizes on the same store.
                synchronized (store) {
                    store.replaceItems(EmptyList.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 16: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.showSources();
                return Unit.INSTANCE;
            }
            case 17: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.showAbout();
                return Unit.INSTANCE;
            }
            case 18:
                // reloadLive runs only when the check of currentSourceId against "__m3u_live"
                // passes. Any other source leaves this action without effect.
                if (CoreHelpers.a(mainActivity.currentSourceId, "__m3u_live")) {
                    mainActivity.reloadLive();
                }
                return Unit.INSTANCE;
            case 19: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.showSettings();
                return Unit.INSTANCE;
            }
            case 20: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.showSources();
                return Unit.INSTANCE;
            }
            case 21: {
                PlayerController player = mainActivity.player;
                // Pausing is skipped when no player has been created.
                if (player != null) {
                    player.pause();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.navigateBack();
                return Unit.INSTANCE;
            }
            case 23: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.selectTab("发现");
                return Unit.INSTANCE;
            }
            case 24: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.setMenuVisible(false);
                return Unit.INSTANCE;
            }
            case 25: {
                String sourceId = mainActivity.currentSourceId;
                // With no current source nothing opens. showSourcePage looks the module up in the
                // repository and opens its page; a removed module only gets a toast.
                if (sourceId != null) {
                    mainActivity.showSourcePage(sourceId, null);
                }
                return Unit.INSTANCE;
            }
            case 26: {
                int i = MainActivity.ROW_SPACING_DP;
                return new MainMenu(mainActivity);
            }
            case 27: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.selectTab("搜索");
                return Unit.INSTANCE;
            }
            case 28: {
                int i = MainActivity.ROW_SPACING_DP;
                ActivityHolder module = mainActivity.currentModule();
                WebRule webRule;
                // Search is refused only when there is no module, a web rule is active, and that
                // rule's JSON lacks a true search_flag. optBoolean reads a missing key as false,
                // so a rule whose JSON is {} gets the toast. When a module is present, the rule is
                // never checked.
                if (module == null && (webRule = mainActivity.currentWebRule()) != null && !webRule.json.optBoolean("search_flag")) {
                    mainActivity.showToast("这个内容源没有提供搜索");
                } else {
                    String type;
                    WidgetManifest typeInfo;
                    // type stays null unless a module with a manifest is active.
                    if (module != null && (typeInfo = module.manifest) != null) {
                        type = typeInfo.getSourceCategory();
                    } else {
                        type = null;
                    }
                    // Hint order: podcast, then radio, then any current playlist, else the film or
                    // series hint. The dialog title below follows the same order, so the hint and
                    // the title always match.
                    EditText input = mainActivity.createInput(CoreHelpers.a(type, "podcast") ? "节目或作者名称"
                            : CoreHelpers.a(type, "radio") ? "电台名称"
                            : mainActivity.currentPlaylist() != null ? "频道名称"
                            : "电影或剧集名称");
                    // IME_ACTION_SEARCH
                    input.setImeOptions(3);
                    String scopeName;
                    WidgetManifest nameInfo;
                    // Scope name fallback chain: module title, current playlist title, current VOD
                    // source title, current web rule title, the module saved as discovery source,
                    // then a fixed label. A module whose manifest is null falls through to the
                    // playlist step.
                    if (module != null && (nameInfo = module.manifest) != null) {
                        scopeName = nameInfo.title;
                    } else {
                        M3uSource playlist = mainActivity.currentPlaylist();
                        if (playlist != null) {
                            scopeName = playlist.title;
                        } else {
                            VodSource vodSource = mainActivity.currentVodSource();
                            if (vodSource != null) {
                                scopeName = vodSource.title;
                            } else {
                                scopeName = null;
                            }
                            if (scopeName == null) {
                                WebRule rule = mainActivity.currentWebRule();
                                if (rule != null) {
                                    scopeName = rule.title;
                                } else {
                                    scopeName = null;
                                }
                                if (scopeName == null) {
                                    // Fall back to the module picked as discovery source
                                    ArrayList modules = mainActivity.modules();
                                    int size = modules.size();
                                    ActivityHolder selectedModule = null;
                                    // The first module whose "module:" plus manifest id equals the
                                    // saved discovery_source wins. For example, a saved value
                                    // "module:x" matches the module with id "x". The preference is
                                    // read again on every iteration.
                                    for (int index = 0; index < size; index++) {
                                        ActivityHolder candidate = (ActivityHolder) modules.get(index);
                                        if (StringFormat.concat("module:", candidate.manifest.id)
                                                .equals(mainActivity.sharedPrefs().getString("discovery_source", ""))) {
                                            selectedModule = candidate;
                                            break;
                                        }
                                    }
                                    WidgetManifest selectedInfo;
                                    if (selectedModule != null && (selectedInfo = selectedModule.manifest) != null) {
                                        scopeName = selectedInfo.title;
                                    } else {
                                        scopeName = null;
                                    }
                                    // This fixed label is reached only when no earlier step
                                    // produced a name.
                                    if (scopeName == null) {
                                        scopeName = "TMDB 影视资料";
                                    }
                                }
                            }
                        }
                    }
                    SheetDialog dialog = new SheetDialog(mainActivity,
                            CoreHelpers.a(type, "podcast") ? "搜索播客"
                            : CoreHelpers.a(type, "radio") ? "搜索电台"
                            : mainActivity.currentPlaylist() != null ? "搜索频道" : "搜索影视",
                            StringFormat.concat("搜索范围：", scopeName), 8);
                    ViewGroup content = dialog.focusLayout;
                    // -1 is MATCH_PARENT width. Sizes are converted from dp by the activity: the
                    // input is 52dp high with a 16dp bottom margin, and the button below it is
                    // 46dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, mainActivity.dp(52));
                    params.bottomMargin = mainActivity.dp(16);
                    content.addView(input, params);
                    content.addView(AppHelpers.createActionButton(mainActivity, "搜索", true, new UiActionTask(input, dialog, module, mainActivity, (byte) 2)),
                            new LinearLayout.LayoutParams(-1, mainActivity.dp(46)));
                    // The button and the keyboard's search action receive the same input, dialog
                    // and module, so both submit paths search the same scope.
                    input.setOnEditorActionListener(new SearchSubmitListener(input, dialog, module, mainActivity));
                    dialog.show();
                    // Focus is requested only after show(), once the dialog holds the input.
                    input.requestFocus();
                }
                return Unit.INSTANCE;
            }
            default: {
                int i = MainActivity.ROW_SPACING_DP;
                mainActivity.navigateBack();
                return Unit.INSTANCE;
            }
        }
    }
}
