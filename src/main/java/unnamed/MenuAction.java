/*
 * Runs one of many settings and menu commands for the main activity, chosen by the action byte
 * given at construction. Most cases open an options sheet, page or dialog and return Unit, passing
 * the user's choice on to a handler or SettingsAction built with its own byte code. Cases 1, 24,
 * 27 and 28 instead return a value: a history store, the result of loadModules, a state value or a
 * view. Every throwable, checked ones included, leaves run() unchanged through sneakyThrow.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MenuAction implements Task {
    /**
     * Selects the case in run(); any value not matched by cases 0 to 28, negative bytes included,
     * falls to the default case.
     */
    public final byte action;
    public final MainActivity activity;

    public MenuAction(MainActivity activity, byte b) {
        this.action = b;
        this.activity = activity;
    }

    @Override
    public final Object run() {
        // run() declares no checked exceptions, so the catch sends everything, such as a failed
        // package lookup in case 3, through sneakyThrow.
        try {
            switch (this.action) {
                case 0: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    SharedPreferences prefs = act.getSharedPreferences("settings", 0);
                    SheetDialog sheet = new SheetDialog(act, "弹幕显示", null, 12);
                    List<Float> fontSizes = CollectionUtils.listOf(Float.valueOf(16.0f), Float.valueOf(20.0f), Float.valueOf(24.0f));
                    // Each group pairs a label list with a value list of the same length.
                    // SettingIndexer and DanmakuPrefWriter get the same byte code and the same
                    // value list, so the highlighted index and the written value stay aligned.
                    // Reordering one list without the other would save a value other than the one
                    // the label shows.
                    DrawableFactory.addSettingGroup(act, sheet, "字号", new DanmakuSummary(prefs, (byte) 1), CollectionUtils.listOf("小 · 16 sp", "中 · 20 sp", "大 · 24 sp"), new SettingIndexer((byte) 4, prefs, fontSizes), new DanmakuPrefWriter((byte) 4, prefs, fontSizes));
                    List<Float> alphas = CollectionUtils.listOf(Float.valueOf(0.4f), Float.valueOf(0.6f), Float.valueOf(0.8f), Float.valueOf(1.0f));
                    DrawableFactory.addSettingGroup(act, sheet, "透明度", new DanmakuSummary(prefs, (byte) 2), CollectionUtils.listOf("40%", "60%", "80%", "100%"), new SettingIndexer((byte) 0, prefs, alphas), new DanmakuPrefWriter((byte) 0, prefs, alphas));
                    List<Float> areaValues = CollectionUtils.listOf(Float.valueOf(0.25f), Float.valueOf(0.5f), Float.valueOf(0.75f));
                    List<String> areaLabels = CollectionUtils.listOf("上方四分之一", "上半屏", "四分之三");
                    // This group and the time-offset group get their summary from
                    // DanmakuLabelSupplier, built from the label and value lists, instead of
                    // DanmakuSummary.
                    DrawableFactory.addSettingGroup(act, sheet, "显示区域", new DanmakuLabelSupplier(areaLabels, areaValues, prefs), areaLabels, new SettingIndexer((byte) 1, prefs, areaValues), new DanmakuPrefWriter((byte) 1, prefs, areaValues));
                    List<Integer> maxLines = CollectionUtils.listOf(3, 6, 10);
                    DrawableFactory.addSettingGroup(act, sheet, "密度", new DanmakuSummary(prefs, (byte) 0), CollectionUtils.listOf("稀疏 · 最多 3 行", "适中 · 最多 6 行", "密集 · 最多 10 行"), new SettingIndexer((byte) 2, prefs, maxLines), new DanmakuPrefWriter((byte) 2, prefs, maxLines));
                    // There are five values in steps of 5000, matched index for index with the
                    // five labels below.
                    List<Integer> offsets = CollectionUtils.listOf(-10000, -5000, 0, 5000, 10000);
                    List<String> offsetLabels = CollectionUtils.listOf("提前 10 秒", "提前 5 秒", "同步", "延后 5 秒", "延后 10 秒");
                    DrawableFactory.addSettingGroup(act, sheet, "时间偏移", new DanmakuLabelSupplier(prefs, offsetLabels, offsets), offsetLabels, new SettingIndexer((byte) 3, prefs, offsets), new DanmakuPrefWriter((byte) 3, prefs, offsets));
                    // The sheet is shown only after all five groups are added.
                    sheet.show();
                    return Unit.INSTANCE;
                }
                case 1: {
                    Context act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    // Returns a new DataStore over browse-history.json in the app's files
                    // directory instead of Unit, so this case is used for its value.
                    return new DataStore(new File(act.getFilesDir(), "browse-history.json"), 6);
                }
                case 2: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    // Opens a fixed external link in the browser.
                    act.openInBrowser("https://t.me/example_channel");
                    return Unit.INSTANCE;
                }
                case 3: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    // versionName may be null, and the title then falls back to the bare prefix.
                    String versionName = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
                    act.showAlert("BelsaRa " + (versionName == null ? "" : versionName), "发现喜欢的影视，留住想看的故事。\n\nThis product uses the TMDB API but is not endorsed or certified by TMDB.");
                    return Unit.INSTANCE;
                }
                case 4: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    // Sheets with nothing preselected pass index 0 and a last argument of 24.
                    // Sheets that preselect a saved value (cases 6, 7, 10 and 22) pass 16 instead.
                    MainActivity.showOptionsSheet$default(act, act, "诊断日志", CollectionUtils.listOf("查看日志", "导出日志", "清空日志"), 0, null, new MainActivityActionHandler(act, (byte) 8), 24);
                    return Unit.INSTANCE;
                }
                case 5: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    MainActivity.showOptionsSheet$default(act, act, "开源许可", CollectionUtils.listOf("JS 运行时与界面组件", "MPV / FFmpeg 与源码说明", "GPLv3"), 0, null, new MainActivityActionHandler(act, (byte) 14), 24);
                    return Unit.INSTANCE;
                }
                case 6: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    List speeds = CacheSizer.longPressSpeeds;
                    // The list is presized from speeds, and the labels follow its order, so the
                    // index picked in the sheet maps back to a speed in SettingsAction.
                    ArrayList labels = new ArrayList(CollectionUtils2.sizeOrDefault(speeds, 10));
                    Iterator it = speeds.iterator();
                    while (it.hasNext()) {
                        labels.add(SpeedFormatter.format(((Number) it.next()).floatValue()));
                    }
                    // indexOf gives -1 when the saved speed is not in the list.
                    MainActivity.showOptionsSheet$default(act, act, "长按倍速", labels, speeds.indexOf(CacheSizer.longPressSpeed(act)), null, new SettingsAction(act, speeds, (byte) 10), 16);
                    return Unit.INSTANCE;
                }
                case 7: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    List spans = CacheSizer.seekSpans;
                    ArrayList labels = new ArrayList(CollectionUtils2.sizeOrDefault(spans, 10));
                    for (Iterator it = spans.iterator(); it.hasNext(); ) { labels.add(((Number) it.next()).intValue() + " 秒"); }
                    // The saved span is read under seek_span with 120 as the default and then
                    // located in seekSpans, whose order matches the labels.
                    MainActivity.showOptionsSheet$default(act, act, "滑动快进范围", labels, spans.indexOf(CacheSizer.savedSeekSpan(act, "seek_span", 120, CacheSizer.seekSpans)), null, new SettingsAction(act, spans, (byte) 7), 16);
                    return Unit.INSTANCE;
                }
                case 8: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.showSettingsPage("应用图标", true);
                    ViewGroup viewGroup = act.body;
                    // body is a late-initialised field; if it is still unset, the access throws
                    // instead of adding the icon picker.
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("body");
                        throw null;
                    }
                    viewGroup.addView(new IconPickerView(act, act.coroutineScope), new LinearLayout.LayoutParams(-1, -2));
                    return Unit.INSTANCE;
                }
                case 9: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    Context appContext = act.getApplicationContext();
                    // init is called before restoring is read. While restoring is true, only a
                    // toast is shown; otherwise the activity is recreated.
                    BackupRestoreManager.init(appContext);
                    if (BackupRestoreManager.restoring) {
                        act.showToast("暂时无法回滚，请检查设备存储后重试");
                    } else {
                        act.recreate();
                    }
                    return Unit.INSTANCE;
                }
                case 10: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    List modes = CollectionUtils.listOf("fit", "crop", "stretch");
                    // The stored player_aspect string, defaulting to fit, is located in modes,
                    // whose order matches the three labels. An unknown stored value gives index
                    // -1.
                    MainActivity.showOptionsSheet$default(act, act, "默认画面比例", CollectionUtils.listOf("适应", "裁切", "拉伸"), modes.indexOf(act.sharedPrefs().getString("player_aspect", "fit")), null, new SettingsAction(act, modes, (byte) 3), 16);
                    return Unit.INSTANCE;
                }
                case 11: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.showGestureSettings();
                    return Unit.INSTANCE;
                }
                case 12: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.showCacheSettings();
                    return Unit.INSTANCE;
                }
                case 13: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.goBack();
                    return Unit.INSTANCE;
                }
                case 14: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    // Removing home_sections before loadHome makes the reload run without the
                    // saved section list.
                    act.sharedPrefs().edit().remove("home_sections").apply();
                    act.loadHome();
                    return Unit.INSTANCE;
                }
                case 15: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.showSourcePicker();
                    return Unit.INSTANCE;
                }
                case 16: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.startBackgroundTask(false);
                    return Unit.INSTANCE;
                }
                case 17: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.showJsonSource();
                    return Unit.INSTANCE;
                }
                case 18: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.showSourceMenu("js");
                    return Unit.INSTANCE;
                }
                case 19: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.openVodSources();
                    return Unit.INSTANCE;
                }
                case 20: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.showM3uSources();
                    return Unit.INSTANCE;
                }
                case 21: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    act.showTmdbSettings();
                    return Unit.INSTANCE;
                }
                case 22: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    List ttlList = CacheSetting.durations;
                    // maxAgeSeconds is looked up in CacheSetting.durations, whose order must match
                    // the four labels for the preselection and the SettingsAction mapping to hold.
                    MainActivity.showOptionsSheet$default(act, act, "接口缓存时效", CollectionUtils.listOf("15 分钟", "30 分钟", "1 小时", "永久"), ttlList.indexOf(act.getSessionState().snapshot.maxAgeSeconds), null, new SettingsAction(act, ttlList, (byte) 1), 16);
                    return Unit.INSTANCE;
                }
                case 23: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    MainActivity.showOptionsSheet$default(act, act, "清除接口缓存？", CollectionUtils.listOf("清除缓存", "保留"), 0, null, new MainActivityActionHandler(act, (byte) 27), 24);
                    return Unit.INSTANCE;
                }
                case 24: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    // Returns the result of loadModules() rather than Unit.
                    return act.loadModules();
                }
                case 25: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    MainActivity.showOptionsSheet$default(act, act, "导入直播源", CollectionUtils.listOf("M3U 订阅", "Xtream 账号"), 0, null, new MainActivityActionHandler(act, (byte) 18), 24);
                    return Unit.INSTANCE;
                }
                case 26: {
                    MainActivity act = this.activity;
                    PlaylistSourceStore store = act.m3uStore;
                    // m3uStore is late-initialised, and an unset store throws before any sheet is
                    // built.
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("m3uStore");
                        throw null;
                    }
                    List sources = store.sources;
                    ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(sources, 10));
                    for (M3uSource m3uSource : (List<M3uSource>) sources) {
                        String title = m3uSource.title;
                        // Newlines in the cache summary become spaces, so the summary stays on a
                        // single line below the source title.
                        String replace = act.getCacheStats().summaryOf(m3uSource).replace('\n', ' ');
                        arrayList.add(title + "\n" + replace);
                    }
                    // SettingsAction receives the same sources list the labels were built from, so
                    // a chosen row index maps to its source.
                    MainActivity.showOptionsSheet$default(act, act, "管理直播订阅", arrayList, 0, null, new SettingsAction(act, sources, (byte) 6), 24);
                    return Unit.INSTANCE;
                }
                case 27: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    // Returns the state holder's current value for the caller.
                    return act.getStateHolder().state.getValue();
                }
                case 28: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    // Builds and returns a column with a hint and a full-width 48 dp button
                    // running ActionTask3 code 11. Nothing is shown here; the caller places the
                    // view.
                    LinearLayout column = AppHelpers.createVerticalLayout(act);
                    TextView hint = AppHelpers.createDefaultTextView(act, "内容源索引未能读取，原脚本与配置已保留。", 14.0f, MainActivity.getMutedTextColor(), 8);
                    hint.setPadding(act.dp(20), act.dp(20), act.dp(20), act.dp(12));
                    column.addView(hint);
                    column.addView(AppHelpers.createActionButton(act, "恢复内容源索引", false, new ActionTask3(act, (byte) 11)), new LinearLayout.LayoutParams(-1, act.dp(48)));
                    return column;
                }
                default: {
                    MainActivity act = this.activity;
                    int i = MainActivity.ROW_SPACING_DP;
                    // Any action byte not matched above opens this two-choice confirmation,
                    // handled by code 20.
                    MainActivity.showOptionsSheet$default(act, act, "清空浏览记录？", CollectionUtils.listOf("清空记录", "保留"), 0, null, new MainActivityActionHandler(act, (byte) 20), 24);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e); the method
        // never returns.
        throw (T) thrown;
    }
}
