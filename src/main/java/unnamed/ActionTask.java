/*
 * Bundles many deferred UI and data callbacks into one object: the constructor stores a receiver,
 * an argument and an opcode byte, and invoke switches on the opcode, casts both objects to the
 * types that branch expects, and runs it. run forwards to invoke, so one instance can be handed
 * out as either an Action or a Task. Most branches return Unit.INSTANCE, but the opcode 6 branch
 * returns a CookieManager. Any opcode without its own case falls into the default branch, which
 * removes entries from the activity's state holder.
 */
package unnamed;

import kotlin.Unit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ServiceWorkerWebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.json.JSONObject;

public final class ActionTask implements Action, Task {
    /**
     * Picks the branch in invoke; if receiver or argument do not have the runtime types that
     * branch casts to, the ClassCastException surfaces only when invoke runs, not at construction.
     */
    public final byte opcode;
    public final Object receiver;
    public final Object argument;

    /**
     * Argument order is receiver, argument, then opcode, which differs from the field order.
     */
    public ActionTask(Object receiver, Object argument, byte opcode) {
        this.opcode = opcode;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object run() {
        // Task entry point; shares the whole dispatch with the Action entry point.
        return invoke();
    }

    @Override
    public final Object invoke() {
        switch (this.opcode) {
            case 0:
                // Opcode 0: stores the new source filter, rebuilds the chips before refreshing the
                // views, then scrolls to the top so the filtered results start at their first
                // entry.
                SearchResultsView searchResultsView = (SearchResultsView) this.receiver;
                searchResultsView.sourceFilter = (String) this.argument;
                searchResultsView.rebuildChips();
                searchResultsView.refreshViews();
                searchResultsView.resultList.scrollToPosition(0);
                return Unit.INSTANCE;
            case 1:
                ArtworkSection artworkSection = (ArtworkSection) this.receiver;
                // Opcode 1: stores the chosen language and redraws the artworks with it.
                artworkSection.selectedLanguage = (String) this.argument;
                artworkSection.showArtworks();
                return Unit.INSTANCE;
            case 2:
                BrowseHomeView browseHomeView = (BrowseHomeView) this.receiver;
                // Opcode 2: clears preloadJob only when it is the same object passed in (reference
                // comparison), so a newer job that already replaced it stays in place.
                if (browseHomeView.preloadJob == ((SheetDialog) this.argument)) {
                    browseHomeView.preloadJob = null;
                }
                return Unit.INSTANCE;
            case 3:
                BrowseHomeView browseHomeView2 = (BrowseHomeView) this.receiver;
                // Opcode 3: forwards the entry to the view's open-entry callback.
                browseHomeView2.getOnOpenEntry().invoke((MediaEntry) this.argument);
                return Unit.INSTANCE;
            case 4:
                PlaybackRecoveryIdentity playbackRecoveryIdentity = (PlaybackRecoveryIdentity) this.receiver;
                MediaEntry watchHistoryEntry = (MediaEntry) this.argument;
                // Opcode 4: records the entry under the source id when a store exists, then
                // republishes the store's items through the counter's state.
                DataStore store = Playback.store;
                if (store != null) {
                    store.put(watchHistoryEntry, playbackRecoveryIdentity.sourceId);
                }
                StateFlowSlots stateFlowSlots = Playback.counter;
                DataStore currentStore = Playback.store;
                List history = currentStore != null ? currentStore.items : null;
                // With no store, an empty list is published rather than null.
                if (history == null) {
                    history = EmptyList.INSTANCE;
                }
                stateFlowSlots.getClass();
                stateFlowSlots.updateState(null, history);
                return Unit.INSTANCE;
            case 5:
                BackupRestoreManager backupRestoreManager = (BackupRestoreManager) this.receiver;
                JSONObject backupJson = (JSONObject) this.argument;
                // Opcode 5: the static busy flag drops a restore request while another is running;
                // otherwise the counter is bumped, the flag set and progress shown before the
                // restore coroutine is launched on the shared scope.
                if (!BackupRestoreManager.busy) {
                    BackupRestoreManager.lastRunMillis++;
                    BackupRestoreManager.busy = true;
                    backupRestoreManager.showRestoreProgress();
                    AppHelpers.startAsyncDefault(BackupRestoreManager.scope, null, null, new RestoreRefreshCoroutine(backupRestoreManager, backupJson, null), 3);
                }
                return Unit.INSTANCE;
            case 6:
                WebSessionStore webSessionStore = (WebSessionStore) this.receiver;
                String profileName = (String) this.argument;
                // Opcode 6: cookie managers are cached per profile name in the store's shared map,
                // so the profile and its service-worker settings are set up only on a cache miss.
                ConcurrentHashMap cookieManagers = (ConcurrentHashMap) webSessionStore.sharedState;
                CookieManager cookieManager = (CookieManager) cookieManagers.get(profileName);
                if (cookieManager == null) {
                    BundleHolder holder = CommonUtils2.getInstance();
                    androidx.webkit.internal.ApiFeature.NoFramework featureFlag = androidx.webkit.internal.WebViewFeatureInternal.MULTI_PROFILE;
                    // Each profile call is preceded by the multi-profile feature check, which
                    // throws an unsupported-operation exception when the installed WebView lacks
                    // it.
                    if (!featureFlag.isSupportedByWebView()) {
                        throw androidx.webkit.internal.WebViewFeatureInternal.getUnsupportedOperationException();
                    }
                    ProfileBoundaryInterface profileBoundaryInterface = (ProfileBoundaryInterface) Launcher.newProxy(ProfileBoundaryInterface.class, ((ProfileStoreBoundaryInterface) holder.store).getOrCreateProfile(profileName));
                    // ServiceWorkerWebSettings exists only from API 24, so older devices skip this
                    // block and get only the cookie manager.
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (!featureFlag.isSupportedByWebView()) {
                            throw androidx.webkit.internal.WebViewFeatureInternal.getUnsupportedOperationException();
                        }
                        ServiceWorkerWebSettings settings = profileBoundaryInterface.getServiceWorkerController().getServiceWorkerWebSettings();
                        // Service workers of this profile use the default cache mode, cannot read
                        // content or file URLs, and may still load from the network.
                        settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
                        settings.setAllowContentAccess(false);
                        settings.setAllowFileAccess(false);
                        settings.setBlockNetworkLoads(false);
                    }
                    if (!featureFlag.isSupportedByWebView()) {
                        throw androidx.webkit.internal.WebViewFeatureInternal.getUnsupportedOperationException();
                    }
                    cookieManager = profileBoundaryInterface.getCookieManager();
                    cookieManagers.put(profileName, cookieManager);
                    cookieManager.getClass();
                }
                // Returns the cached or newly created manager, unlike the other branches.
                return cookieManager;
            case 7:
                MediaDetailView mediaDetailView = (MediaDetailView) this.receiver;
                Context context = (Context) this.argument;
                CatalogTitle catalogTitle = mediaDetailView.item;
                // Opcode 7: for "tv" titles the page scrolls so the episode list sits 12dp below
                // the toolbar; for example a container top of 900px, toolbar height 150px and 12dp
                // at density 2 (24px) scroll to y=726. Other titles build a "movie" resource
                // request and pass it to the cast adapter factory.
                if (Intrinsics.areEqual(catalogTitle.mediaType, "tv")) {
                    mediaDetailView.scrollView.smoothScrollTo(0, (mediaDetailView.episodeContainer.getTop() - mediaDetailView.toolbar.getHeight()) - AppHelpers.dpToPx(context, 12));
                } else {
                    mediaDetailView.castAdapterFactory.invoke(new MediaResourceRequest(catalogTitle.title, "movie", StringUtils2.prefixOf(catalogTitle.releaseDate, 4), 0, 0, catalogTitle.titleId, 24));
                }
                return Unit.INSTANCE;
            case 8:
                MediaDetailView mediaDetailView2 = (MediaDetailView) this.receiver;
                // Opcode 8: seasonNumber is parsed as an integer, so a non-numeric value throws
                // NumberFormatException; tabs are rebuilt before episodes load so they match the
                // new season.
                mediaDetailView2.selectedSeason = Integer.parseInt(((EpisodeEntry) this.argument).seasonNumber);
                mediaDetailView2.buildSeasonTabs();
                mediaDetailView2.loadEpisodes();
                return Unit.INSTANCE;
            case 9:
                MainActivity activity = (MainActivity) this.receiver;
                DownloadListView group = (DownloadListView) this.argument;
                // Opcode 9: collects up to three option labels for a download-management picker
                // from the group's items.
                Parser builder = Intrinsics.j();
                List<? extends DownloadRequest> list = group.items;
                // Empty lists skip the scan; the first label is added once any item is queued or
                // running.
                if (list == null || !list.isEmpty()) {
                    String[] activeStates = {"queued", "running"};
                    Iterator<? extends DownloadRequest> it = list.iterator();
                    while (it.hasNext()) {
                        if (ArrayCopies.asList(activeStates).contains(it.next().status)) {
                            builder.add("\u5168\u90e8\u6682\u505c");
                            break;
                        }
                    }
                }
                List<? extends DownloadRequest> list2 = group.items;
                if (list2 == null || !list2.isEmpty()) {
                    String[] resumableStates = {"paused", "failed"};
                    Iterator<? extends DownloadRequest> it2 = list2.iterator();
                    while (it2.hasNext()) {
                        DownloadRequest next = it2.next();
                        // The second label is added once an item is paused or failed, its message
                        // lacks the given substring, and its reason is not blank.
                        if (ArrayCopies.asList(resumableStates).contains(next.status)
                                && !StringUtils2.contains(next.message, "\u8d44\u6e90\u5df2\u53d8\u5316", false)
                                && !StringUtils2.isBlank(next.reason)) {
                            builder.add("\u5168\u90e8\u7ee7\u7eed");
                            break;
                        }
                    }
                }
                List<? extends DownloadRequest> list3 = group.items;
                // This scan tests the same two states as the first, so the first and third labels
                // never both appear and, for a non-null list, exactly one of them does.
                boolean hasActive = false;
                if (list3 == null || !list3.isEmpty()) {
                    String[] pendingStates = {"queued", "running"};
                    Iterator<? extends DownloadRequest> it3 = list3.iterator();
                    while (it3.hasNext()) {
                        if (ArrayCopies.asList(pendingStates).contains(it3.next().status)) {
                            hasActive = true;
                            break;
                        }
                    }
                }
                // Recovery is only offered while nothing is queued or running
                if (!hasActive) {
                    builder.add("\u627e\u56de\u672c\u5730\u4e0b\u8f7d");
                }
                Parser options = Intrinsics.c(builder);
                if (!options.isEmpty()) {
                    // The picker gets the activity, a title, the collected options and a default
                    // index of 0; the selected choice is handled by an ActionDispatcher holding
                    // the options, the group and the activity.
                    DialogHelper.showOptionPickerWithDefault(activity, "\u7ba1\u7406\u4e0b\u8f7d", options, 0, new ActionDispatcher(options, group, activity, (byte) 0), 24);
                }
                return Unit.INSTANCE;
            case 10:
                HomeView homeView = (HomeView) this.receiver;
                // Opcode 10: asks the home view to load more for the given key.
                homeView.onLoadMore.invoke((String) this.argument);
                return Unit.INSTANCE;
            case 11:
                HomeView homeView2 = (HomeView) this.receiver;
                // Opcode 11: same as opcode 10, with the key taken from the section.
                homeView2.onLoadMore.invoke(((HomeSection) this.argument).key);
                return Unit.INSTANCE;
            case 12:
                MovieBrowseView movieBrowseView = (MovieBrowseView) this.receiver;
                String query = (String) this.argument;
                ScrollState filterState = movieBrowseView.memory;
                filterState.getClass();
                query.getClass();
                // Opcode 12: a new query clears genre, year, country and sort to empty strings, so
                // results are not narrowed by earlier filters; filters are redrawn before the list
                // is reset.
                filterState.query = query;
                filterState.getClass();
                filterState.genre = "";
                filterState.year = "";
                filterState.country = "";
                filterState.sort = "";
                movieBrowseView.refreshFilters();
                movieBrowseView.reset();
                return Unit.INSTANCE;
            case 13:
                DanmakuManager danmakuManager = (DanmakuManager) this.receiver;
                ChannelItem2 channelItem2 = (ChannelItem2) this.argument;
                // Opcode 13: clears the current list and shows a status text, notifying
                // refreshCallback so the UI shows the pending state before the request starts.
                danmakuManager.danmakuList = EmptyList.INSTANCE;
                danmakuManager.statusText = "\u6b63\u5728\u83b7\u53d6\u5206\u96c6\u2026";
                Task action = danmakuManager.refreshCallback;
                if (action != null) {
                    action.invoke();
                }
                danmakuManager.startRequest(new DownloadCoroutine2(danmakuManager, channelItem2, null, (byte) 3));
                return Unit.INSTANCE;
            case 14:
                DanmakuManager danmakuManager2 = (DanmakuManager) this.receiver;
                DanmakuEpisode danmakuEpisode = (DanmakuEpisode) this.argument;
                // Opcode 14: saves a manually chosen episode as the match for the current entry.
                String matchedKey = danmakuManager2.matchedKey;
                SharedPreferences sharedPreferences = danmakuManager2.matchPrefs;
                if (matchedKey != null) {
                    // When the stored match for this source differs from matchedKey, stale data is
                    // cleared first; when they are equal only the mapping below is rewritten.
                    String sourceKey = danmakuManager2.buildSourceKey();
                    boolean result = Intrinsics.areEqual(sharedPreferences.getString(sourceKey, null), matchedKey);
                    android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (!result) {
                        // Drop automatic matches stored under the old source key
                        ArrayList staleKeys = new ArrayList();
                        for (Object keyObject : sharedPreferences.getAll().keySet()) {
                            String key = (String) keyObject;
                            key.getClass();
                            // A key is stale when it starts with the source key and a colon and
                            // has no "manual:" flag; for source key "abc", "abc:3" is removed
                            // unless "manual:abc:3" is true.
                            if (StringUtils.startsWith(key, sourceKey + ":", false) && !sharedPreferences.getBoolean("manual:" + key, false)) {
                                staleKeys.add(keyObject);
                            }
                        }
                        int size = staleKeys.size();
                        for (int index = 0; index < size; index++) {
                            String staleKey = (String) staleKeys.get(index);
                            editor.remove(staleKey);
                            staleKey.getClass();
                            // Each stale entry's "meta:" companion is removed with it.
                            editor.remove("meta:" + staleKey);
                        }
                        String platform = FileNameParser.getFromSite(danmakuManager2.loadedTitle);
                        // A blank platform removes the "platform:" entry instead of storing an
                        // empty value.
                        if (StringUtils2.isBlank(platform)) {
                            editor.remove("platform:" + sourceKey);
                        } else {
                            editor.putString("platform:" + sourceKey, platform);
                        }
                    }
                    // Removals and the new source mapping are committed together by a single
                    // apply.
                    editor.putString(sourceKey, matchedKey);
                    editor.apply();
                }
                String entryKey = danmakuManager2.buildKey();
                // Builds the display tag from the loaded title and the episode title, skipping
                // blank parts; with title "Show" and a blank episode title the tag is just "Show"
                // with no separator.
                Iterable parts = CollectionUtils.listOf(new String[]{danmakuManager2.loadedTitle, danmakuEpisode.title});
                ArrayList nonBlankParts = new ArrayList();
                for (Object part : parts) {
                    if (!StringUtils2.isBlank((String) part)) {
                        nonBlankParts.add(part);
                    }
                }
                danmakuManager2.platformTag = CollectionUtils.joinToString(nonBlankParts, " \u00b7 ", null, null, null, 62);
                sharedPreferences.getClass();
                android.content.SharedPreferences.Editor matchEditor = sharedPreferences.edit();
                matchEditor.putString(entryKey, danmakuEpisode.id);
                // The "manual:" flag keeps this entry from being treated as stale by the cleanup
                // above on later matches.
                matchEditor.putBoolean("manual:" + entryKey, true);
                matchEditor.putString("meta:" + entryKey, danmakuManager2.platformTag);
                matchEditor.apply();
                // Clears what is on screen before the new episode's data is fetched.
                danmakuManager2.danmakuView.setItems(EmptyList.INSTANCE);
                // With danmaku enabled the episode is fetched now; otherwise both lists are
                // cleared and a status text is shown, with the match already saved.
                if (danmakuManager2.isDanmakuEnabled()) {
                    danmakuManager2.autoMatchRunning = true;
                    danmakuManager2.startRequest(new DownloadCoroutine2(danmakuManager2, danmakuEpisode, null, (byte) 6));
                } else {
                    danmakuManager2.danmakuList = EmptyList.INSTANCE;
                    danmakuManager2.pendingList = EmptyList.INSTANCE;
                    danmakuManager2.statusText = "\u5df2\u4fdd\u5b58\u5339\u914d\uff0c\u5f00\u542f\u5f39\u5e55\u540e\u663e\u793a";
                    Task action2 = danmakuManager2.refreshCallback;
                    if (action2 != null) {
                        action2.invoke();
                    }
                }
                return Unit.INSTANCE;
            case 15:
                // Opcode 15: runs the search using the text field's contents.
                DanmakuManager.submitSearch((DanmakuManager) this.receiver, (EditText) this.argument);
                return Unit.INSTANCE;
            case 16:
                ImageView imageView = (ImageView) this.receiver;
                Unit unit = Unit.INSTANCE;
                Drawable drawable = imageView.getDrawable();
                // Opcode 16: only a BitmapDrawable with a non-null bitmap is handed on; any other
                // drawable does nothing. The view's tag travels with the bitmap to the coroutine
                // launched in the scope passed as argument.
                BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
                if (bitmapDrawable != null) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null) {
                        AppHelpers.startAsyncDefault((CoroutineScope) this.argument, null, null, new DownloadCoroutine2(imageView, imageView.getTag(), bitmap, null, (byte) 7), 3);
                    }
                }
                return unit;
            case 17:
                ((ActionHandler3) this.receiver).invoke((ArrayList) this.argument);
                return Unit.INSTANCE;
            case 18:
                Context context2 = (Context) this.receiver;
                FetchGate fetchGate = (FetchGate) this.argument;
                // Opcode 18: copies the diagnostic text to the clipboard as plain text, then shows
                // a toast with duration 0, which is Toast.LENGTH_SHORT.
                Object systemService = context2.getSystemService("clipboard");
                systemService.getClass();
                ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("BelsaRa \u8bca\u65ad", fetchGate.toText()));
                Toast.makeText(context2, "\u8bca\u65ad\u5df2\u590d\u5236", 0).show();
                return Unit.INSTANCE;
            case 19:
                MutableBoolean value = (MutableBoolean) this.receiver;
                ResumeTask resumeTask = (ResumeTask) this.argument;
                // Opcode 19: runs the resume task only while the flag is still false.
                if (!value.value) {
                    resumeTask.execute();
                }
                return Unit.INSTANCE;
            case 20:
                DispatchingFunction2 dispatchingFunction2 = (DispatchingFunction2) this.receiver;
                // Opcode 20: invokes the function with a fixed base address and an empty second
                // value, then dismisses the sheet.
                dispatchingFunction2.invoke("https://tmdb-proxy.example/", "");
                ((SheetDialog) this.argument).dismiss();
                return Unit.INSTANCE;
            case 21:
                Context context3 = (Context) this.receiver;
                ChannelListView channelListView = (ChannelListView) this.argument;
                // Opcode 21: keys and labels are parallel lists, so a key's index selects its
                // label.
                List<String> orderKeys = CollectionUtils.listOf(new String[]{"subscription", "title", "recent"});
                List<String> orderLabels = CollectionUtils.listOf(new String[]{"\u8ba2\u9605\u987a\u5e8f", "\u9891\u9053\u540d\u79f0", "\u6700\u8fd1\u89c2\u770b"});
                String currentOrder = channelListView.store.preferences.getString("favorite_order", "subscription");
                // The saved order defaults to "subscription"; a stored "recent" preselects index
                // 2, and a value not among the keys gives -1.
                DialogHelper.showOptionPickerWithDefault(context3, "\u6536\u85cf\u6392\u5e8f", orderLabels, orderKeys.indexOf(currentOrder != null ? currentOrder : "subscription"), new MultiLambda(channelListView, orderKeys, (byte) 7), 16);
                return Unit.INSTANCE;
            case 22:
                ChannelListView channelListView2 = (ChannelListView) this.receiver;
                // Opcode 22: switches mode, updates the tabs, then refreshes with true.
                channelListView2.mode = (ChannelMode) this.argument;
                channelListView2.updateTabs();
                channelListView2.refresh(true);
                return Unit.INSTANCE;
            case 23:
                ((Callback2) this.receiver).invoke((Episode) this.argument);
                return Unit.INSTANCE;
            case 24:
                XmltvProgrammeCache xmltvProgrammeCache = (XmltvProgrammeCache) this.receiver;
                // Opcode 24: requests a fetch for the channel's source with true as the second
                // argument.
                xmltvProgrammeCache.requestFetch(((M3uChannelRef) this.argument).source, true);
                return Unit.INSTANCE;
            case 25:
                CancellableJob job = (CancellableJob) this.receiver;
                CancellableJob job2 = (CancellableJob) this.argument;
                // Opcode 25: cancels both jobs, receiver first.
                job.cancel(null);
                job2.cancel(null);
                return Unit.INSTANCE;
            case 26:
                CatalogueHolder catalogueHolder = (CatalogueHolder) this.receiver;
                EditText editText = (EditText) this.argument;
                // Opcode 26: cancels any pending job before clearing the text, so that job cannot
                // act on the emptied field.
                TaskHandle taskHandle = (TaskHandle) catalogueHolder.job;
                if (taskHandle != null) {
                    taskHandle.cancelWith(null);
                }
                editText.getText().clear();
                return Unit.INSTANCE;
            case 27:
                View view = (TextView) this.receiver;
                Runnable runnable = (Runnable) this.argument;
                // Opcode 27: removes the pending runnable from the view's message queue.
                view.removeCallbacks(runnable);
                return Unit.INSTANCE;
            case 28:
                MainActivity mainActivity = (MainActivity) this.receiver;
                Action action3 = (Action) this.argument;
                // Opcode 28: runs the action only when hasAccess returns false.
                if (!mainActivity.hasAccess()) {
                    action3.invoke();
                }
                return Unit.INSTANCE;
            default:
                // Default branch: removes every item whose id and target id both match the given
                // item, duplicates included.
                MainActivity mainActivity2 = (MainActivity) this.receiver;
                ItemState item = (ItemState) this.argument;
                DataStore stateHolder = mainActivity2.getStateHolder();
                String targetFolderId = item.id;
                String targetId = item.target.id;
                // Filtering and replacing happen under the holder's lock, so other code
                // synchronized on the same holder sees either the old or the new list.
                synchronized (stateHolder) {
                    targetFolderId.getClass();
                    targetId.getClass();
                    Iterable<ItemState> items = stateHolder.items;
                    ArrayList remaining = new ArrayList();
                    for (Object entry : items) {
                        ItemState itemState = (ItemState) entry;
                        // For items (a,x), (a,y) and (b,x), removing (a,x) keeps (a,y) and (b,x),
                        // since an entry survives when either id differs.
                        if (!Intrinsics.areEqual(itemState.id, targetFolderId) || !Intrinsics.areEqual(itemState.target.id, targetId)) {
                            remaining.add(entry);
                        }
                    }
                    stateHolder.replaceItems(remaining);
                }
                return Unit.INSTANCE;
        }
    }

}
