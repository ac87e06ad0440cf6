/*
 * Routes callbacks from MainActivity's sheets, menus and lists through one class, where the action
 * byte fixed at construction selects a branch of invoke. Each branch casts the incoming value to
 * its own type, such as an option index, a title, a source id or an item, and calls into the
 * activity. All branches return Unit except action 19, which returns a display name. Some branches
 * chain further callbacks, for instance action 3 passes a new handler with action 7 to the refresh
 * it starts. Any exception, checked ones included, leaves invoke unchanged through sneakyThrow.
 */
package unnamed;

import kotlin.Unit;

import android.widget.FrameLayout;

import dev.belsara.app.AudioPlaybackService;
import dev.belsara.app.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

/**
 * Actions 0 to 28 have their own cases; any other byte value, negative ones included, reaches the
 * default branch, which behaves like 28.
 */
public final class MainActivityActionHandler implements Callback2 {
    public final byte action;
    public final MainActivity activity;

    public MainActivityActionHandler(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * The value's runtime type must match what the chosen branch casts to; a mismatch throws
     * ClassCastException, which the catch passes on unchanged.
     */
    @Override
    public final Object invoke(Object value) {
        try {
            byte action = this.action;
            MainActivity activity = this.activity;
            switch (action) {
                case 0:
                    int playerAction = ((Integer) value).intValue();
                    // Index 0 opens the player; every other index stops playback, but only if
                    // PlaybackController currently holds a service.
                    if (playerAction == 0) {
                        PlaybackController.openPlayer(activity);
                    } else {
                        AudioPlaybackService service = PlaybackController.service;
                        if (service != null) {
                            service.stopPlayback();
                        }
                    }
                    return Unit.INSTANCE;
                case 1:
                    CatalogTitle title = (CatalogTitle) value;
                    activity.openMovieDetail(title.titleId, title.mediaType);
                    return Unit.INSTANCE;
                case 2:
                    MediaResourceRequest mediaResourceRequest = (MediaResourceRequest) value;

                    List<ActivityHolder> userSources = activity.getUserSources();
                    List<ActivityHolder> sources = new ArrayList<ActivityHolder>();

                    // Keep sources with search support, or without video modules but with at least one enabled catalog.
                    for (ActivityHolder holder : userSources) {
                        WidgetManifest manifest = holder.manifest;
                        boolean hasSearch = manifest.search != null;
                        if (hasSearch) {
                            sources.add(holder);
                            continue;
                        }
                        boolean hasNoMediaModules = manifest.getVideoModules().isEmpty();
                        if (!hasNoMediaModules) {
                            continue;
                        }
                        List<Catalog> modules = holder.manifest.modules;
                        if (modules.isEmpty()) {
                            continue;
                        }
                        // An empty modules list was already skipped above, so this holder is kept
                        // only when at least one catalog reports enabled.
                        boolean allSourcesDisabled = true;
                        for (Catalog m : modules) {
                            if (m.isEnabled()) {
                                allSourcesDisabled = false;
                                break;
                            }
                        }
                        if (allSourcesDisabled) {
                            continue;
                        }
                        sources.add(holder);
                    }

                    VodStore vodStore = activity.vodStore;
                    if (vodStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodStore");
                        throw null;
                    }
                    List<VodSource> vodSources = vodStore.sources;

                    boolean isEmpty = sources.isEmpty();
                    // The alert appears only when both the JS and the VOD lists are empty; either
                    // one alone is enough to show the picker.
                    if (isEmpty && vodSources.isEmpty()) {
                        activity.showAlert("还没有可用的内容源", "请在设置中添加支持播放或搜索的 JS 或 VOD 内容源。");
                    } else {
                        // Names list JS titles first, then VOD titles with a second line reading
                        // VOD. With JS source A and VOD source B the names are A and "B\nVOD" and
                        // the ids are A and B, so an index below the JS count refers to a JS
                        // source.
                        ArrayList jsNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(sources, 10));
                        for (ActivityHolder holder : sources) {
                            jsNames.add(holder.manifest.title);
                        }

                        ArrayList vodNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(vodSources, 10));
                        for (VodSource v : vodSources) {
                            vodNames.add(v.title + "\nVOD");
                        }

                        ArrayList mergedNames = (ArrayList) CollectionsKt.plus(jsNames, vodNames);

                        // JS entries use the manifest title as their id too, not the manifest id.
                        ArrayList jsIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(sources, 10));
                        for (ActivityHolder holder : sources) {
                            jsIds.add(holder.manifest.title);
                        }

                        ArrayList vodIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(vodSources, 10));
                        for (VodSource v : vodSources) {
                            vodIds.add(v.title);
                        }

                        ArrayList mergedIds = (ArrayList) CollectionsKt.plus(jsIds, vodIds);

                        // The filtered JS list and the VOD list go to the selection handler in the
                        // same order used to build the names and ids, along with the request.
                        MainActivity.showOptionsSheet(activity, activity, "选择内容源", mergedNames, 0, mergedIds, new ActionHandler2(sources, activity, vodSources, mediaResourceRequest, (byte) 9), 8);
                    }
                    return Unit.INSTANCE;
                case 3:
                    // Only option 0 starts the rebuild; the action 7 handler passed as completion
                    // recreates the activity when it is invoked.
                    if (((Integer) value).intValue() == 0) {
                        activity.startFetch("正在重建内容源索引", new RepositoryRefreshAction(activity, null), new MainActivityActionHandler(activity, (byte) 7));
                    }
                    return Unit.INSTANCE;
                case 4:
                    String sourceId = (String) value;
                    activity.switchSource(sourceId);
                    return Unit.INSTANCE;
                case 5:
                    String url = (String) value;
                    activity.openInBrowser(url);
                    return Unit.INSTANCE;
                case 6:
                    // getClass only forces a NullPointerException on a null value; the value is
                    // otherwise unused.
                    value.getClass();
                    // Empties the whole source_icon_failures preference file, then runs
                    // replaceCustomViews over the scene host and every scene page the activity
                    // keeps.
                    activity.getSharedPreferences("source_icon_failures", 0).edit().clear().apply();

                    // The same set is passed to every replaceCustomViews call below, so whatever
                    // one call records is seen by the next; membership is by reference, not
                    // equals.
                    Set<Object> identitySet = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
                    FrameLayout frameLayout = activity.sceneHost;
                    if (frameLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sceneHost");
                        throw null;
                    }
                    MainActivity.replaceCustomViews(identitySet, frameLayout);

                    ArrayList elements = activity.backStack;
                    Collection<BrowseScene> tasks = activity.activeTasks.values();
                    tasks.getClass();

                    // Back stack entries come first, then the active task scenes in the map's
                    // values order.
                    ArrayList mergedTasks = (ArrayList) CollectionsKt.plus(elements, tasks);
                    ArrayList pendingDialogs = CollectionUtils.arrayListOf(new BrowseScene[]{activity.activeItem, activity.pendingDialog, activity.activeDialog});
                    // Covers the scene host, the back stack, active tasks, and the current item,
                    // pending dialog and active dialog, each of which is null when there is none.
                    ArrayList salvageTargets = (ArrayList) CollectionsKt.plus(mergedTasks, pendingDialogs);

                    for (Object element : salvageTargets) {
                        if (element != null) {
                            MainActivity.replaceCustomViews(identitySet, ((BrowseScene) element).page);
                        }
                    }
                    return Unit.INSTANCE;
                case 7:
                    value.getClass();
                    activity.recreate();
                    return Unit.INSTANCE;
                case 8:
                    int reportAction = ((Integer) value).intValue();
                    // Diagnostics menu: index 0 launches a coroutine in the activity scope, 1
                    // opens the file launcher with a suggested file name, and 2 asks for
                    // confirmation with clear and cancel options; other indices do nothing.
                    switch (reportAction) {
                        case 0:
                            AppHelpers.startAsyncDefault(activity.coroutineScope, null, null, new MainActivityActionContinuation(activity, null, (byte) 4), 3);
                            break;
                        case 1:
                            activity.pickFileLauncher.launch("BelsaRa-diagnostics.txt");
                            break;
                        case 2:
                            List<String> actions = CollectionUtils.listOf(new String[]{"清空", "取消"});
                            MainActivity.showOptionsSheet(activity, activity, "清空诊断日志？", actions, 0, null, new MainActionHandler(activity, (byte) 1), 24);
                            break;
                    }
                    return Unit.INSTANCE;
                case 9:
                    SavedCinemaItem item = (SavedCinemaItem) value;
                    activity.downloadItem(item);
                    return Unit.INSTANCE;
                case 10:
                    String url2 = (String) value;
                    activity.openInBrowser(url2);
                    return Unit.INSTANCE;
                case 11:
                    SavedCinemaItem comicSaved = (SavedCinemaItem) value;

                    List<String> options = CollectionUtils.listOf(new String[]{"取消收藏", "保留"});
                    MainActivity.showOptionsSheet(activity, activity, comicSaved.entry.title, options, 0, null, new MultiLambda(activity, comicSaved, (byte) 16), 24);
                    return Unit.INSTANCE;
                case 12:
                    MediaEntry entry = (MediaEntry) value;

                    String guid = entry.id;
                    // An id such as "603:movie" yields media type "movie" and reference "603",
                    // which parses to 603; if the id has no colon the reference is the whole id.
                    String mediaType = StringUtils2.substringAfter(guid, ':');
                    String refId = StringUtils2.substringBefore(guid, ':', guid);

                    // A reference part that is not a number makes parseLong throw
                    // NumberFormatException.
                    long tmdbId = Long.parseLong(refId);

                    activity.openMovieDetail(tmdbId, mediaType);
                    return Unit.INSTANCE;
                case 13:
                    ItemState state = (ItemState) value;
                    final String moduleId = state.moduleId;
                    final MediaEntry entryToDownload = state.entry;

                    ModuleManager repository = activity.repository;
                    if (repository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repository");
                        throw null;
                    }
                    // Takes the first module whose manifest id equals the item's module id and
                    // whose manifest is a non-JS category; a matching id alone is not enough.
                    Iterator<ActivityHolder> iterator = repository.listModules().iterator();
                    ActivityHolder holder = null;
                    while (iterator.hasNext()) {
                        ActivityHolder elementHolder = iterator.next();
                        if (Intrinsics.areEqual(elementHolder.manifest.id, moduleId)) {
                            if (elementHolder.manifest.isNonJsCategory()) {
                                holder = elementHolder;
                                break;
                            }
                        }
                    }

                    // Without such a module the category stays null and the item is still created
                    // and downloaded.
                    String category = null;
                    if (holder != null) {
                        WidgetManifest manifest = holder.manifest;
                        if (manifest != null) {
                            category = manifest.getSourceCategory();
                        }
                    }

                    SavedCinemaItem item2 = MainActivity.createCatalogItem(moduleId, entryToDownload, category);
                    activity.downloadItem(item2);
                    return Unit.INSTANCE;
                case 14:
                    int aboutAction = ((Integer) value).intValue();
                    String licenseText;
                    // Index 0 reads the web licenses through DefaultParams, index 1 the mpv
                    // notices asset, and any other index the GPL text.
                    if (aboutAction == 0) {
                        licenseText = DefaultParams.readAsset("runtime/web-licenses.txt");
                    } else {
                        String path = aboutAction == 1 ? "licenses/mpv-NOTICES.txt" : "licenses/GPL-3.0.txt";
                        InputStream stream = activity.getAssets().open(path);
                        stream.getClass();
                        Charset utf8 = Charsets.UTF_8;
                        InputStreamReader reader = new InputStreamReader(stream, utf8);
                        BufferedReader buffered = new BufferedReader(reader, 8192);
                        // On a read failure closeFinally closes the reader with the failure
                        // attached and the failure is rethrown; on success the reader is closed
                        // below.
                        try {
                            licenseText = AppUtils.readFully(buffered);
                        } catch (Throwable t) {
                            try {
                                throw t;
                            } finally {
                                AppUtils.closeFinally(buffered, t);
                            }
                        }
                        buffered.close();
                    }
                    activity.showAlert("开源许可", licenseText);
                    return Unit.INSTANCE;
                case 15:
                    ItemState itemState = (ItemState) value;
                    // The task is launched only when hasAccess returns false; otherwise nothing
                    // happens.
                    if (!activity.hasAccess()) {
                        activity.launchInScope(new ActionTask(activity, itemState, (byte) 29));
                    }
                    return Unit.INSTANCE;
                case 16:
                    CatalogTitle title2 = (CatalogTitle) value;
                    activity.openMovieDetail(title2.titleId, title2.mediaType);
                    return Unit.INSTANCE;
                case 17:
                    CatalogTitle title3 = (CatalogTitle) value;
                    activity.toggleTmdbFavorite(title3);
                    return Unit.INSTANCE;
                case 18:
                    if (((Integer) value).intValue() == 0) {
                        activity.startBackgroundTask(true);
                    } else {
                        // Any other index opens the Xtream dialog, passing a reference to the
                        // activity's loadLiveHub method.
                        activity.showXtreamDialog(null, new ActionRunner2(0, activity, MainActivity.class, "loadLiveHub", "loadLiveHub()V", 0, (byte) 2));
                    }
                    return Unit.INSTANCE;
                case 19:
                    // Resolves a source id to a label: the special __tmdb id gives TMDB, ids with
                    // a web: or vod: prefix are looked up without the prefix in the web rules or
                    // VOD store, and any other id is matched against the module manifests.
                    String id = (String) value;
                    if (id.equals("__tmdb")) {
                        return "TMDB";
                    }
                    if (StringUtils.startsWith(id, "web:", false)) {
                        WebRuleStore webRules = activity.webRules;
                        if (webRules == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("webRules");
                            throw null;
                        }
                        String targetId = StringUtils2.removePrefix(id, "web:");
                        WebRule rule = null;
                        // For "web:abc" the first rule whose id equals "abc" supplies the title;
                        // with no match or a null title, a fixed JSON label is returned.
                        for (WebRule r : webRules.rules) {
                            if (Intrinsics.areEqual(r.id, targetId)) {
                                rule = r;
                                break;
                            }
                        }
                        String name = "JSON 来源";
                        if (rule != null && rule.title != null) {
                            name = rule.title;
                        }
                        return name;
                    } else if (StringUtils.startsWith(id, "vod:", false)) {
                        VodStore store = activity.vodStore;
                        if (store != null) {
                            String targetId = StringUtils2.removePrefix(id, "vod:");
                            VodSource source = null;
                            // Matching is on the VOD id after the prefix; an unmatched id or a
                            // null title gives the fixed VOD label.
                            Iterator<VodSource> vodIterator = store.sources.iterator();
                            while (vodIterator.hasNext()) {
                                VodSource v = vodIterator.next();
                                if (v.id.equals(targetId)) {
                                    source = v;
                                    break;
                                }
                            }
                            String name2 = "VOD 来源";
                            if (source != null && source.title != null) {
                                name2 = source.title;
                            }
                            return name2;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("vodStore");
                        throw null;
                    } else {
                        ModuleManager repository2 = activity.repository;
                        if (repository2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("repository");
                            throw null;
                        }
                        List<ActivityHolder> allModules = repository2.listModules();
                        ActivityHolder holderToSearch = null;
                        // Plain ids must equal a manifest id exactly; without a match the fixed JS
                        // label is returned.
                        for (ActivityHolder h : allModules) {
                            if (Intrinsics.areEqual(h.manifest.id, id)) {
                                holderToSearch = h;
                                break;
                            }
                        }

                        String jsName = "JS 来源";
                        if (holderToSearch != null) {
                            WidgetManifest manifest2 = holderToSearch.manifest;
                            if (manifest2 != null) {
                                jsName = manifest2.title;
                            }
                        }
                        return jsName;
                    }
                case 20:
                    int clearAction = ((Integer) value).intValue();
                    // Only option 0 clears the history; the toast is shown right after the task is
                    // handed to launchInScope.
                    if (clearAction == 0) {
                        activity.launchInScope(new ActionTask3(activity, (byte) 15));
                        activity.showToast("浏览记录已清空");
                    }
                    return Unit.INSTANCE;
                case 21:
                    ActivityHolder holderMenu = (ActivityHolder) value;
                    activity.showSourceMenu(holderMenu);
                    return Unit.INSTANCE;
                case 22:
                    ActivityHolder holderAction = (ActivityHolder) value;
                    activity.showSourceMenu(holderAction);
                    return Unit.INSTANCE;
                case 23:
                    // The value is checked for null but otherwise ignored before the cache section
                    // is rebuilt.
                    value.getClass();
                    activity.buildCacheSection();
                    activity.showToast("图片缓存已清理");
                    return Unit.INSTANCE;
                case 24:
                    VodSource vodDiscovery = (VodSource) value;
                    activity.showDiscoveryMenu(vodDiscovery);
                    return Unit.INSTANCE;
                case 25:
                    VodSource vodMenu = (VodSource) value;
                    activity.showDiscoveryMenu(vodMenu);
                    return Unit.INSTANCE;
                case 26:
                    List srcList = (List) value;
                    // The list is checked for null, then handed to deleteSources along with a
                    // completion task.
                    srcList.getClass();
                    activity.deleteSources(srcList, new ActionTask3(activity, (byte) 16));
                    return Unit.INSTANCE;
                case 27:
                    int cacheAction = ((Integer) value).intValue();
                    // Option 0 replaces the snapshot with one that keeps maxAgeSeconds and has
                    // generation plus one; for example, generation 4 with max age 3600 becomes
                    // 3600 with generation 5.
                    if (cacheAction == 0) {
                        CacheSetting cacheSetting = activity.getCacheSetting();
                        // Reading and replacing the snapshot under the setting's lock means two
                        // concurrent bumps cannot read the same generation, provided other writers
                        // lock the same object.
                        synchronized (cacheSetting) {
                            ExpirySnapshot current = cacheSetting.snapshot;
                            long nextValue = cacheSetting.snapshot.generation + 1L;
                            int maxAge = current.maxAgeSeconds;
                            cacheSetting.snapshot = new ExpirySnapshot(maxAge, nextValue);
                        }
                        // The API cache is cleared after the lock is released.
                        activity.clearApiCache();
                    }
                    return Unit.INSTANCE;
                case 28:
                    WebRule rule = (WebRule) value;
                    activity.showJsonSourceDialog(rule);
                    return Unit.INSTANCE;
                // Serves action 29 and any unlisted byte, opening the JSON source dialog for the
                // given rule.
                default:
                    WebRule ruleEdit = (WebRule) value;
                    activity.showJsonSourceDialog(ruleEdit);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Wrapping is avoided, so callers see the original exception type, such as an
            // IOException from opening an asset, even though invoke declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown as it is; the return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
