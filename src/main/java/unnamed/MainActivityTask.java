/*
 * Runs one of five actions on a MainActivity for a given key, chosen by the mode byte fixed at
 * construction. Mode 0 returns a cached or newly created RowCache for a source, mode 1 opens a
 * module's script parameters, mode 2 builds the source-library panel for one category, mode 3
 * reloads a page with the current filter, and any other mode opens the source menu. Modes that
 * only cause side effects return Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public final class MainActivityTask implements Task {
    public final byte mode;
    public final MainActivity activity;
    public final String key;

    public MainActivityTask(MainActivity mainActivity, String key, byte mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.key = key;
    }

    @Override
    public Object run() {
        byte mode = this.mode;
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        String key = this.key;
        switch (mode) {
            case 0: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                ModuleManager moduleManager = mainActivity.repository;
                if (moduleManager != null) {
                    ActivityHolder holder = moduleManager.getModule(key);
                    WidgetManifest widgetManifest = holder.manifest;
                    ModuleManager configRepository = mainActivity.repository;
                    if (configRepository != null) {
                        // Config values go into a TreeMap so they print in key order, which keeps
                        // the hash the same for equal settings whatever order loadConfigValues
                        // returns them in. The hash also covers the module source and the raw
                        // manifest, so changing any of these yields a new cache key and a new
                        // audio- file.
                        Map configValues = configRepository.loadConfigValues(key, widgetManifest.globalParams);
                        TreeMap sortedValues = new TreeMap(configValues);
                        String hash = CoroutineUtil.hash(holder.source + ":" + widgetManifest.raw + ":" + sortedValues);
                        BoundedLruMap boundedLruMap = mainActivity.bitmapCache;
                        String cacheKey = "audio:" + key + ":" + hash;
                        RowCache rowCache = (RowCache) boundedLruMap.get(cacheKey);
                        // On a miss the new RowCache is stored under the cache key before it is
                        // returned, so later calls with the same key and settings get this
                        // instance while bitmapCache still holds it.
                        if (rowCache == null) {
                            RowCache created = new RowCache(mainActivity.getSessionState(), new File(mainActivity.sourceHomeDir(key), "audio-".concat(hash)));
                            boundedLruMap.put(cacheKey, created);
                            return created;
                        }
                        return rowCache;
                    }
                    // Both null checks on repository end the branch: if the reporting call
                    // returns, throw null still throws.
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("repository");
                throw null;
            }
            case 1: {
                ModuleManager moduleManager = mainActivity.repository;
                if (moduleManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                mainActivity.showScriptParams(moduleManager.getModule(key));
                return unit;
            }
            case 2: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                MainActivity host = mainActivity;
                ArrayList userSources = host.getUserSources();
                ArrayList matching = new ArrayList();
                for (Object obj : userSources) {
                    // Only sources whose manifest category equals key are listed, in the order
                    // getUserSources returned them.
                    if (Intrinsics.areEqual(((ActivityHolder) obj).manifest.getSourceCategory(), key)) {
                        matching.add(obj);
                    }
                }
                // A missing preference and a stored null value both become an empty string.
                String discoverySource = host.sharedPrefs().getString("discovery_source", "");
                if (discoverySource == null) {
                    discoverySource = "";
                }
                MainActivityActionHandler mainActivityActionHandler = new MainActivityActionHandler(host, (byte) 21);
                MainActivityActionHandler mainActivityActionHandler2 = new MainActivityActionHandler(host, (byte) 22);
                ChannelActions channelActions = new ChannelActions(host, key, (byte) 2);
                ArrayList items = new ArrayList(CollectionUtils2.sizeOrDefault(matching, 10));
                for (Object entry : matching) {
                    ActivityHolder activityHolder = (ActivityHolder) entry;
                    WidgetManifest manifest = activityHolder.manifest;
                    // A module counts as a catalogue source when it has video modules or a search
                    // entry; otherwise it gets the parser label.
                    boolean catalogue = !manifest.getVideoModules().isEmpty() || manifest.search != null;
                    String moduleId = manifest.id;
                    int sectionCount = ControlUtils.flattenSettings(manifest).size();
                    Map builtinScripts = BelsaraBuiltins.BUILTIN_SCRIPTS;
                    String builtinPrefix;
                    // Ids found in either built-in map get the built-in prefix, and for them the
                    // last SourceLibraryItem argument is false, while user-added modules get true.
                    if (!builtinScripts.containsKey(moduleId) && !BuiltinVideoSources.SOURCES.containsKey(moduleId)) {
                        builtinPrefix = "";
                    } else {
                        builtinPrefix = "内置 · ";
                    }
                    String kindLabel = sectionCount > 0 ? StringFormat.withCount(" 个栏目", sectionCount) : "片源解析";
                    int itemMargin = MainActivity.BASE_MARGIN_DP;
                    String hiddenNote = host.isHomeSourceHidden(moduleId) ? "  ·  换源列表已隐藏" : "";
                    String subtitle = StringFormat.join(builtinPrefix, kindLabel, "  ·  v", manifest.version, hiddenNote);
                    items.add(new SourceLibraryItem("module:".concat(moduleId), manifest.title, subtitle, catalogue ? "目录内容源" : "片源解析", new ActionTask2(mainActivityActionHandler, activityHolder, (byte) 7), new ActionTask2(mainActivityActionHandler2, activityHolder, (byte) 8), !(builtinScripts.containsKey(moduleId) || BuiltinVideoSources.SOURCES.containsKey(moduleId))));
                }
                return DialogHelper.createSourcePanel(host, items, discoverySource, "JS", channelActions, null);
            }
            case 3: {
                Catalog catalog = mainActivity.currentFilter2;
                // With no current filter nothing is loaded, and Unit is still returned.
                if (catalog != null) {
                    mainActivity.loadPage(key, catalog, false);
                }
                return unit;
            }
            default: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                mainActivity.showSourceMenu(key);
                return unit;
            }
        }
    }
}
