/*
 * One Callback carries two captured values, first and second, and a selector byte, and runs a
 * different action on each invoke depending on the selector. p1 is the call's argument, often a
 * picked index, a flag or an item. Selectors 0 to 27 each have a branch, and any other value takes
 * the default. Most branches return Unit.INSTANCE, but 8 and 19 return a Boolean match result and
 * 18 returns a URL String. The casts at the top of each branch fix what first, second and p1 must
 * be, and a mismatch throws ClassCastException.
 */
package unnamed;

import kotlin.Unit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import dev.belsara.app.AudioPlaybackService;
import dev.belsara.app.AudioPlayerActivity;
import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class MultiLambda implements Callback {
    public final Object first;
    /**
     * Fixed at construction, so an instance always runs the same branch of invoke.
     */
    public final byte selector;
    public final Object second;

    public MultiLambda(Object first, Object second, byte selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1) {
        // Result slot for the linear searches in selectors 13 and 17; it stays null when nothing
        // matches.
        Object match = null;
        switch (this.selector) {
            case (byte)0:
                final BrowseHomeView hubView = (BrowseHomeView) first;
                final Catalog moduleManifest = (Catalog) second;
                final Map<String, List<String>> selected = (Map<String, List<String>>) p1;
                // The supportedFilters result of the picked map is compared with the current
                // filters. Only when they differ are the loaded items dropped, paging reset to
                // page 0 and offset 0 with more pages assumed, and the adapter reloaded. Picking
                // the same filters again keeps the loaded items.
                if (!Intrinsics.areEqual(hubView.getSelectedFilters(), hubView.supportedFilters(moduleManifest, selected))) {
                    hubView.getItems().clear();
                    hubView.setPageCount(0);
                    hubView.setItemOffset(0);
                    hubView.setHasMore(true);
                    hubView.getListAdapter().reload();
                }
                // The stored filters are the supportedFilters result, not the raw pick; they are
                // saved under the source id together with the catalog.
                hubView.setSelectedFilters(hubView.supportedFilters(moduleManifest, selected));
                hubView.getSourceRepository().saveConfig(hubView.getSourceId(), moduleManifest, (LinkedHashMap) hubView.getSelectedFilters());
                // The listener is told only when there is no text query (the view's keyword is its
                // source name). The page reloads in every case.
                if (StringUtils2.isNullOrEmpty(hubView.getSourceName())) {
                    final DispatchingFunction2 onFiltersChanged = hubView.onFiltersChanged;
                    if (onFiltersChanged != null) {
                        onFiltersChanged.invoke(moduleManifest, hubView.getSelectedFilters());
                    }
                }
                hubView.refresh();
                return Unit.INSTANCE;
            case (byte)1:
                final List<String> list = (List<String>) first;
                final AudioPlayerActivity audioActivity = (AudioPlayerActivity) second;
                final int i2 = ((Integer) p1).intValue();
                // p1 indexes the list of menu labels and must be within its bounds; the label
                // text, not its position, picks the action.
                final String value = list.get(i2);
                // The label is matched against two fixed strings. The first opens a five-choice
                // speed picker and the second restarts the playback service. Any other label stops
                // playback and finishes the activity.
                if (Intrinsics.areEqual(value, "\u64ad\u653e\u901f\u5ea6")) {
                    // The speed picker opens only while the current PlaybackEvent in
                    // PlaybackController.dataHolder is not active; otherwise picking it does
                    // nothing.
                    if (!((PlaybackEvent) PlaybackController.dataHolder.getValue()).active) {
                        DialogHelper.showOptionPickerWithDefault(
                                audioActivity, "\u64ad\u653e\u901f\u5ea6", CollectionUtils.asList(new String[]{"0.75\u00d7", "1\u00d7", "1.25\u00d7", "1.5\u00d7", "2\u00d7"}), 0, new TaskMapper((byte) 1), 24);
                    }
                } else if (Intrinsics.areEqual(value, "\u91cd\u65b0\u83b7\u53d6\u5730\u5740")) {
                    PlaybackController.restartService(audioActivity);
                } else {
                    // With no service present, the activity is still finished.
                    final AudioPlaybackService service = PlaybackController.service;
                    if (service != null) {
                        service.stopPlayback();
                    }
                    audioActivity.finish();
                }
                return Unit.INSTANCE;
            case (byte)2:
                final DownloadListView pageController = (DownloadListView) first;
                final MainActivity hostActivity = (MainActivity) second;
                // Only choice 0 starts the PageTask on the page's scope; other choices do nothing.
                if (((Integer) p1).intValue() == 0) {
                    AppHelpers.startAsyncDefault(pageController.scope, null, null, new PageTask(pageController, hostActivity, null, (byte)6), 3);
                }
                return Unit.INSTANCE;
            case (byte)3:
                final LibraryPanel libraryPanel = (LibraryPanel) first;
                final ItemState itemState = (ItemState) second;
                final int intValue  = ((Integer) p1).intValue();
                // Choice 0 hands the item state to pageSource and then refreshes the current pager
                // page, in that order; other choices do nothing.
                if (intValue == 0) {
                    libraryPanel.pageSource.invoke(itemState);
                    libraryPanel.pagerAdapter.refreshCurrentPage();
                }
                return Unit.INSTANCE;
            case (byte)4:
                final SheetDialog sheetDialog = (SheetDialog) first;
                final String s = (String) second;
                final boolean b = ((Boolean) p1).booleanValue();
                // The header is the drag handle; a sheet that cannot be cancelled never shows it
                // (its close button stands in).
                final View headerView = sheetDialog.scrimFrame;
                final Context context = sheetDialog.context;
                headerView.setVisibility((!b && sheetDialog.cancelOnTouchOutside) ? 0 : 8);
                // The title needs b false and a non-empty s; unlike the header, it ignores
                // cancelOnTouchOutside.
                sheetDialog.titleView.setVisibility((!b && !StringUtils2.isNullOrEmpty(s)) ? 0 : 8);
                // Bottom padding drops from 8dp to 4dp when b is true; left stays 2dp, and top and
                // right stay 0.
                sheetDialog.closeRow.setPadding(AppHelpers.dpToPx(context, 2), 0, 0, 
                        AppHelpers.dpToPx(context, b ? 4 : 8));
                return Unit.INSTANCE;
            case (byte)5:
                final MovieBrowseView browseView = (MovieBrowseView) first;
                final String[] array = (String[])second;
                final int index5 = ((Integer) p1).intValue();
                final ScrollState browseState = browseView.memory;
                // The picked value is written first. reset clears the paging and loads again, so
                // the new value starts from the first page.
                final String s2 = array[index5];
                browseState.sort = s2;
                browseView.reset();
                return Unit.INSTANCE;
            case (byte)6:
                final SessionConnection hostPanel = (SessionConnection) first;
                final PanelRunnable runnableCode = (PanelRunnable) second;
                // Removes pending posts of this runnable from the panel's handler; p1 is ignored,
                // and removing one that isn't queued does nothing.
                hostPanel.handler.removeCallbacks(runnableCode);
                return Unit.INSTANCE;
            case (byte)7:
                final List<String> list2 = (List<String>) second;
                final ChannelListView channelListView = (ChannelListView) first;
                final int intValue2 = ((Integer) p1).intValue();
                final M3uChannelStore preferences = channelListView.store;
                // The picked string itself is stored under favorite_order; apply updates memory at
                // once and writes to disk asynchronously.
                final String order = list2.get(intValue2);
                preferences.preferences.edit().putString("favorite_order", order).apply();
                return Unit.INSTANCE;
            case (byte)8:
                final String b2 = (String) first;
                final String a = (String) second;
                final String s3 = (String) p1;
                // Match test over strings: true when p1 equals first, equals second, or begins
                // with "audio:" + second + ":". Example: second "x" accepts "x" and "audio:x:1"
                // but not "audio:xy:1".
                return s3.equals(b2) || s3.equals(a) || StringUtils.startsWith(s3, "audio:" + a + ":", false);
            case (byte)9:
                final MainActivity mainActivity = (MainActivity) first;
                final MediaEntry mediaEntry = (MediaEntry) second;
                final List<StreamSource> vodSourceConfig = (List<StreamSource>) p1;
                // The route count picks the flow: none shows an alert, one plays it straight away,
                // and two or more open a chooser dialog.
                switch (vodSourceConfig.size()) {
                    case 0: {
                        mainActivity.showAlert("\u6682\u65e0\u64ad\u653e\u7ebf\u8def", "\u8fd9\u4e2a\u6761\u76ee\u6ca1\u6709\u63d0\u4f9b\u53ef\u64ad\u653e\u5730\u5740\u3002\u90e8\u5206\u6a21\u5757\u4ec5\u63d0\u4f9b\u7247\u5355\u6216\u5f71\u89c6\u8d44\u6599\u3002");
                        break;
                    }
                    case 1: {
                        MainActivity.detectFormatAndPlay$default(mainActivity, mediaEntry.title, vodSourceConfig.get(0), null, null, null, null, 124);
                        break;
                    }
                    default: {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle("\u9009\u62e9\u64ad\u653e\u7ebf\u8def");
                        final ArrayList<String> items = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(vodSourceConfig, 10));
                        for (Object o : vodSourceConfig) {
                            final String name = ((StreamSource)o).name;
                            final String description = ((StreamSource)o).description;
                            // Each row is the name, plus the description on a second line when it
                            // is not empty. Name A with description B gives "A\nB", and with no
                            // description just "A".
                            items.add(name + (StringUtils2.isNullOrEmpty(description) ? "" : "\n".concat(description)));
                        }
                        // DialogClickAction gets the entry and the full route list; the cancel
                        // button has no listener, so it only dismisses the dialog.
                        builder.setItems(items.toArray(new String[0]), new DialogClickAction(mainActivity, mediaEntry, vodSourceConfig, (byte)1)).setNegativeButton("\u53d6\u6d88", null).show();
                        break;
                    }
                }
                return Unit.INSTANCE;
            case (byte)10:
                final MainActivity mainActivity2 = (MainActivity) first;
                final CatalogueHolder catalogueHolder = (CatalogueHolder) second;
                final M3uChannelRef channelRef = (M3uChannelRef) p1;
                // Throws while the holder's data is still unset; otherwise data must be a
                // ChannelListView.
                final Object liveList = catalogueHolder.data;if (liveList == null) {Intrinsics.throwUninitializedPropertyAccessException("liveList");throw null;}
                final ArrayList<M3uChannelRef> channels = ((ChannelListView) liveList).channels;
                final ArrayList<M3uChannelRef> list5 = new ArrayList<>();
                // Collects every channel with both the picked channel's source id and its title,
                // the picked one included when it is in the list.
                for (final Object next : channels) { if (Intrinsics.areEqual(((M3uChannelRef)next).source.id, channelRef.source.id) && Intrinsics.areEqual(((M3uChannelRef)next).channel.title, channelRef.channel.title)) {list5.add((M3uChannelRef)next);} }
                // Reminder requests from the guide page come back through a new instance with
                // selector 12.
                ControlUtils.buildProgramGuidePage(mainActivity2, mainActivity2.uiScope, channelRef, new UiActionTask(mainActivity2, channels, channelRef, list5, (byte)4), new ActivityCallback(mainActivity2, channels, channelRef, list5, (byte)1), new MultiLambda(mainActivity2, channelRef, (byte)12));
                return Unit.INSTANCE;
            case (byte)11:
                final MainActivity mainActivity3 = (MainActivity) first;
                final WidgetManifest widgetManifest = (WidgetManifest) second;
                final MediaEntry entry = (MediaEntry) p1;
                mainActivity3.openModule(entry, widgetManifest.id);
                return Unit.INSTANCE;
            case (byte)12:
                final MainActivity mainActivity7 = (MainActivity) first;
                final M3uChannelRef channelRef2 = (M3uChannelRef) second;
                final Episode episode = (Episode) p1;
                mainActivity7.adapterBinder.requestReminder(channelRef2, episode);
                return Unit.INSTANCE;
            case (byte)13:
                final ChannelSnapshot channelSnapshot = (ChannelSnapshot) first;
                final MainActivity mainActivity8 = (MainActivity) second;
                final int intValue3 = ((Integer) p1).intValue();
                // p1 indexes the snapshot's unavailable list. Its id is then looked up among the
                // store's current sources, and nothing is shown when no source has that id.
                final String id = ((M3uSource) channelSnapshot.unavailable.get(intValue3)).id;
                final PlaylistSourceStore m3uStore = mainActivity8.m3uStore;
                // Throws when the activity's playlist store has not been set yet.
                if (m3uStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("m3uStore");
                    throw null;
                }
                final Iterator iterator3 = m3uStore.sources.iterator();
                while (iterator3.hasNext()) { final Object next3 = iterator3.next(); if (Intrinsics.areEqual(((M3uSource)next3).id, id)) {match = next3; break;} }
                final M3uSource m3uSource = (M3uSource)match;
                if (m3uSource != null) {
                    // The menu gets a callback bound to the activity's loadLiveHub.
                    mainActivity8.showSubscriptionMenu(m3uSource, new ActionRunner2(0, mainActivity8, MainActivity.class, "loadLiveHub", "loadLiveHub()V", 0, (byte)1));
                }
                return Unit.INSTANCE;
            case (byte)14:
                final MainActivity mainActivity4 = (MainActivity) first;
                final MediaResourceRequest resourceRequest = (MediaResourceRequest) second;
                final List<StreamSource> streams = (List<StreamSource>) p1;
                // Same three-way split as selector 9. Here a single route is taken with
                // CollectionsKt.single, which cannot throw because the size is exactly 1. The
                // chooser is an options sheet handled by ActionDispatcher.
                if (streams.isEmpty()) {
                    mainActivity4.showAlert("\u6ca1\u6709\u627e\u5230\u53ef\u7528\u7ebf\u8def", "\u8be5\u6a21\u5757\u6ca1\u6709\u8fd4\u56de\u901a\u8fc7\u68c0\u6d4b\u7684\u7ebf\u8def\u3002\u53ef\u4ee5\u66f4\u6362\u5185\u5bb9\u6e90\u6216\u6838\u5bf9\u7247\u540d\u3001\u5e74\u4efd\u4e0e\u5b63\u96c6\u3002");
                } else if (streams.size() == 1) {
                    MainActivity.detectFormatAndPlay$default(mainActivity4, resourceRequest.title, (StreamSource) CollectionsKt.single(streams), null, null, null, null, 124);
                } else {
                    final ArrayList<String> items2 = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(streams, 10));
                    for (Object o2 : streams) {
                        final String name2 = ((StreamSource)o2).name;
                        final String description2 = ((StreamSource)o2).description;
                        items2.add(name2 + (StringUtils2.isNullOrEmpty(description2) ? "" : "\n".concat(description2)));
                    }
                    MainActivity.showOptionsSheet$default(mainActivity4, mainActivity4, "\u9009\u62e9\u64ad\u653e\u7ebf\u8def", items2, 0, null, new ActionDispatcher(mainActivity4, resourceRequest, streams, (byte)12), 24);
                }
                return Unit.INSTANCE;
            case (byte)15:
                final CatalogueHolder catalogueHolder2 = (CatalogueHolder) first;
                final CatalogueHolder catalogueHolder3 = (CatalogueHolder) second;
                final Map<String, List<String>> addedFilters = (Map<String, List<String>>) p1;
                // MapsKt.plus builds a new map in which keys from addedFilters replace the old
                // ones; {year=[2020]} plus {year=[2021]} gives year=[2021]. The new map is stored
                // before reload runs.
                catalogueHolder2.data = MapsKt.plus((Map) catalogueHolder2.data, addedFilters);
                // Throws when no reload task has been stored yet.
                final Object task = catalogueHolder3.data;if (task == null) {Intrinsics.throwUninitializedPropertyAccessException("reload");throw null;}
                ((Task) task).run();
                return Unit.INSTANCE;
            case (byte)16:
                final MainActivity mainActivity5 = (MainActivity) first;
                final SavedCinemaItem recentCinemaItem = (SavedCinemaItem) second;
                final int which = ((Integer) p1).intValue();
                // Choice 0 removes the cached entry's key from shared preferences and then
                // rebuilds the page. The removal is applied before the page check, so it holds
                // even if page is unset and this throws.
                if (which == 0) {
                    final SharedPreferences.Editor editor = mainActivity5.getSharedPrefs().edit();
                    editor.remove(MainActivity.buildCacheKey(recentCinemaItem.entry, recentCinemaItem.module)).apply();
                    final LinearLayout page = mainActivity5.page;
                    if (page == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("page");
                        throw null;
                    }
                    MainActivity.refreshViewTree(page);
                }
                return Unit.INSTANCE;
            case (byte)17:
                final MainActivity mainActivity6 = (MainActivity) first;
                final ProgrammeEntry programmeEntry = (ProgrammeEntry) second;
                final List<M3uChannelRef> channels4 = (List<M3uChannelRef>) p1;
                for (final Object next6 : channels4) {
                    // The first channel whose identity equals the programme's channel wins; later
                    // duplicates are ignored.
                    if (Intrinsics.areEqual(((M3uChannelRef)next6).identity, programmeEntry.channel)) {
                        match = next6;
                        break;
                    }
                }
                final M3uChannelRef m3uChannelRef = (M3uChannelRef)match;
                // When no channel matches, only a toast is shown and no channel is selected.
                if (m3uChannelRef == null) {
                    mainActivity6.showToast("\u9891\u9053\u5df2\u66f4\u65b0\uff0c\u8bf7\u5728\u76f4\u64ad\u9875\u9009\u62e9");
                    return Unit.INSTANCE;
                }
                final ArrayList<M3uChannelRef> list9 = new ArrayList<>();
                // Gathers every channel with the matched channel's title, the match included, as
                // the group passed to selectChannel.
                for (final Object next7 : channels4) {
                    if (Intrinsics.areEqual(((M3uChannelRef)next7).channel.title, m3uChannelRef.channel.title)) {
                        list9.add((M3uChannelRef)next7);
                    }
                }
                mainActivity6.selectChannel(channels4, m3uChannelRef, list9, null);
                return Unit.INSTANCE;
            case (byte)18:
                final MediaProxySession mediaProxySession = (MediaProxySession) first;
                final String s4 = (String) second;
                final Reference2 reference2 = (Reference2)p1;
                final ScriptSession resourceProxySession = new ScriptSession(reference2.uri, s4, reference2.kind, reference2.byteRange);
                String s5;
                // aliases and resources change together under one lock so the two maps stay in
                // step. An equal ScriptSession key reuses its alias, and a new one gets a random
                // UUID recorded in both maps.
                synchronized (mediaProxySession.aliases) {
                    s5 = (String) mediaProxySession.aliases.get(resourceProxySession);
                    if (s5 == null) {
                        // The cap applies only to new keys; at 20000 stored resources a new key
                        // throws instead of growing the maps.
                        if (mediaProxySession.resources.size() >= 20000) {
                            throw new IllegalArgumentException("MEDIA_RESOURCE_LIMIT");
                        }
                        s5 = UUID.randomUUID().toString();
                        mediaProxySession.resources.put(s5, resourceProxySession);
                        mediaProxySession.aliases.put(resourceProxySession, s5);
                    }
                }

                return "http://127.0.0.1:" + ((mediaProxySession.serverSocket == null) ? -1 : mediaProxySession.serverSocket.getLocalPort()) + "/" + mediaProxySession.sessionId + "/" + s5;
            case (byte)19:
                final String s6 = (String) first;
                final Cookie cookieSpec = (Cookie) second;
                final SavedCookie savedCookie = (SavedCookie) p1;
                final Cookie cookie = savedCookie.cookie;
                // Match test for stored cookies: the name must equal first, and the domain and
                // path must equal those of second.
                return Intrinsics.areEqual(cookie.name, s6) && Intrinsics.areEqual(cookie.domain, cookieSpec.domain) && cookie.path.equals(cookieSpec.path);
            case (byte)20:
                final ActionHandler actionHandler = (ActionHandler) first;
                final ArrayList list10 = (ArrayList) second;
                final int intValue4 = ((Integer) p1).intValue();
                // p1 indexes a list of Pair2; only the pair's first value reaches the handler.
                actionHandler.invoke(((Pair2)list10.get(intValue4)).first);
                return Unit.INSTANCE;
            case (byte)21:
                final Callback2 callback2 = (Callback2) first;
                final ArrayList sources = (ArrayList) second;
                final int intValue5 = ((Integer) p1).intValue();
                // Choice 0 collects the ids of all sources, in list order, and hands them to the
                // callback in one call; other choices do nothing.
                if (intValue5 == 0) {
                    final ArrayList<String> ids = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(sources, 10));
                    for (final Object o3 : sources) {
                        ids.add(((SourceLibraryItem)o3).id);
                    }
                    callback2.invoke(ids);
                }
                return Unit.INSTANCE;
            case (byte)22:
                final PlayerActivity playerActivity0 = (PlayerActivity) first;
                final TaskHandle taskHandle = (TaskHandle) second;
                // The BackgroundTask is run on the UI thread; p1 is ignored.
                playerActivity0.runOnUiThread(new BackgroundTask(playerActivity0, taskHandle, (byte)1));
                return Unit.INSTANCE;
            case (byte)23:
                final Dialog dialog = (AlertDialogHolder) first;
                final PlayerActivity playerActivity = (PlayerActivity) second;
                final M3uChannelRef channelRef3 = (M3uChannelRef) p1;
                // The dialog is dismissed before the channel picker opens.
                dialog.dismiss();
                playerActivity.showChannelPicker(channelRef3);
                return Unit.INSTANCE;
            case (byte)24:
                final PlayerActivity playerActivity2 = (PlayerActivity) first;
                final M3uChannelRef channelRef4 = (M3uChannelRef) second;
                final Episode episode2 = (Episode) p1;
                // Same as selector 12, but routed through the player activity's volumeReceiver.
                playerActivity2.volumeReceiver.requestReminder(channelRef4, episode2);
                return Unit.INSTANCE;
            case (byte)25: {
                // Selectors 25, 26, 27 and default share one shape: store the Boolean on one panel
                // flag, then pass the same value to the callback. Only the flag differs: isLive,
                // isVod, isLocal, and isPremium for default.
                final PlaybackSettingsPanel playbackSettingsPanel = (PlaybackSettingsPanel) first;
                final SeekListener settingsCallback = (SeekListener) second;
                final Boolean booleanValue = (Boolean) p1;
                playbackSettingsPanel.isLive = booleanValue;
                settingsCallback.invoke(booleanValue);
                return Unit.INSTANCE;
            }
            case (byte)26: {
                final PlaybackSettingsPanel playbackSettingsPanel2 = (PlaybackSettingsPanel) first;
                final SeekListener settingsCallback2 = (SeekListener) second;
                final Boolean booleanValue2 = (Boolean) p1;
                playbackSettingsPanel2.isVod = booleanValue2;
                settingsCallback2.invoke(booleanValue2);
                return Unit.INSTANCE;
            }
            case (byte)27: {
                final PlaybackSettingsPanel playbackSettingsPanel3 = (PlaybackSettingsPanel) first;
                final SeekListener settingsCallback3 = (SeekListener) second;
                final Boolean booleanValue3 = (Boolean) p1;
                playbackSettingsPanel3.isLocal = booleanValue3;
                settingsCallback3.invoke(booleanValue3);
                return Unit.INSTANCE;
            }
            // Also catches selector 28 and any other value not listed above.
            default: {
                final PlaybackSettingsPanel playbackSettingsPanel4 = (PlaybackSettingsPanel) first;
                final SeekListener settingsCallback4 = (SeekListener) second;
                final Boolean booleanValue4 = (Boolean) p1;
                playbackSettingsPanel4.isPremium = booleanValue4;
                settingsCallback4.invoke(booleanValue4);
                return Unit.INSTANCE;
            }
        }
    }
}
