/*
 * Handles the list returned for a module detail request and picks how to show it. The requested
 * entry is merged with the list into a main entry, its episodes and its extras, and a detail-ready
 * trace is recorded for the request. Live entries become playable lines: the code shows an alert,
 * plays the single line, or offers a sheet of line titles. Entries with no episodes but some
 * extras get a filter grid. Everything else is added to browse history and shown in an episode
 * detail view grouped by episode group. It throws if the activity's repository or body is still
 * uninitialised.
 */
package unnamed;

import kotlin.Unit;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;

public final class DetailLoader implements Callback2 {
    public final MainActivity activity;
    /**
     * When true, the page shell is built with renderPage instead of navigate, and live entries
     * first call goBack.
     */
    public final boolean autoPlay;
    public final MediaEntry entry;
    public final String moduleId;
    /**
     * Passed to HttpTracing so the detail-ready record matches the request that produced this
     * list.
     */
    public final long requestId;

    public DetailLoader(MainActivity activity, String moduleId, MediaEntry entry, long requestId, boolean autoPlay) {
        this.activity = activity;
        this.moduleId = moduleId;
        this.entry = entry;
        this.requestId = requestId;
        this.autoPlay = autoPlay;
    }

    @Override
    public final Object invoke(Object value) {
        List list = (List) value;
        int i = MainActivity.ROW_SPACING_DP;
        // Null check on the result list before it is merged.
        list.getClass();
        MainActivity mainActivity = this.activity;
        ModuleManager moduleManager = mainActivity.repository;
        // With no repository the method falls through to the uninitialised-property exception at
        // the end.
        if (moduleManager != null) {
            ActivityHolder moduleHolder = moduleManager.getModule(this.moduleId);
            MediaEntry mediaEntry = this.entry;
            // The detail paths below use merged.main and merged.children. NavRoute matching still
            // uses the originally requested entry (mediaEntry), not the merged one.
            ChannelList merged = ContentMerger.merge(mediaEntry, list);
            MediaEntry entry = merged.main;
            ArrayList episodes = merged.children;
            AtomicLong atomicLong = HttpTracing.counter;
            HttpTracing.recordOk(CoalescePolicy.DETAIL_READY, this.requestId, null, 28);
            String title = entry.title;
            if (entry.isLive) {
                if (this.autoPlay) {
                    mainActivity.goBack();
                }
                // Flatten each episode into its lines, falling back to the episode itself.
                ArrayList allEntries = new ArrayList();
                Iterator episodeIterator = episodes.iterator();
                while (episodeIterator.hasNext()) {
                    MediaEntry item = (MediaEntry) episodeIterator.next();
                    Collection entries = item.children;
                    // An episode with no children counts as one line itself. For example, episodes
                    // [A(a1, a2), B()] flatten to [a1, a2, B].
                    if (entries.isEmpty()) {
                        entries = Intrinsics.listOf(item);
                    }
                    CollectionsKt.addAll(allEntries, entries);
                }
                ArrayList playable = new ArrayList();
                for (Object candidate : allEntries) {
                    // Audio-only lines are dropped, so a channel whose lines are all audio reaches
                    // the alert below.
                    if (!((MediaEntry) candidate).isAudio) {
                        playable.add(candidate);
                    }
                }
                int size = playable.size();
                if (size == 0) {
                    mainActivity.showAlert("暂时无法播放", "这个频道没有返回可用线路");
                    return Unit.INSTANCE;
                }
                // With exactly one line, it is prepared directly and no choice sheet is shown.
                if (size == 1) {
                    mainActivity.prepareEpisode(this.moduleId, (MediaEntry) playable.get(0), new ModuleCreator(playable, mainActivity, this.moduleId, moduleHolder, merged, 0));
                    return Unit.INSTANCE;
                }
                String sheetTitle = entry.title;
                List<MediaEntry> playableList = playable;
                // One title per playable line, in the same order, so a position in the sheet lines
                // up with the same position in playable.
                ArrayList titles = new ArrayList(CollectionUtils2.collectionSizeOrDefault(playableList, 10));
                Iterator playableIterator = playableList.iterator();
                while (playableIterator.hasNext()) {
                    titles.add(((MediaEntry) playableIterator.next()).title);
                }
                // The callback gets the same playable list, holder and merged result used to build
                // the titles.
                MainActivity.showOptionsSheet(mainActivity, mainActivity, sheetTitle, titles, 0, null, new CallbackFunction1(mainActivity, this.moduleId, playable, moduleHolder, merged, (byte) 3), 24);
                return Unit.INSTANCE;
            }
            // This path is taken only when there are no episodes at all but the merge produced
            // extras.
            if (episodes.isEmpty() && !merged.extras.isEmpty()) {
                if (this.autoPlay) {
                    MainActivity.renderPage(mainActivity, title, new MenuAction(mainActivity, (byte) 13), false, true, 16);
                } else {
                    MainActivity.navigate(mainActivity, title, "__web", true, false, 8);
                }
                ChannelFilter channelFilter = new ChannelFilter(merged, null);
                BrowseAdapter browseAdapter = new BrowseAdapter(mainActivity, this.moduleId, (byte) 4);
                BrowseGridLayout filterGridView = new BrowseGridLayout(mainActivity, mainActivity.coroutineScope, channelFilter, browseAdapter, null, null, 48);
                // The grid is stored on the activity before it is added to the body.
                mainActivity.filterState = filterGridView;
                ViewGroup body = mainActivity.body;
                if (body != null) {
                    body.addView(filterGridView, new LinearLayout.LayoutParams(-1, -1));
                    // A NavRoute is built only when KindSet.matches accepts the requested entry
                    // for this module; otherwise applyFilter receives null.
                    MainActivity.applyFilter(mainActivity, KindSet.matches(mediaEntry, this.moduleId) ? new NavRoute("module_detail", this.moduleId, mediaEntry.id, mediaEntry.type, mediaEntry.title, mediaEntry.link, 192) : null);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("body");
                throw null;
            }
            mainActivity.addBrowseHistory(entry, this.moduleId);
            // The rule carries only the module id and manifest title, with an empty list, an empty
            // JSON object and an empty string.
            WebRule rule = new WebRule(this.moduleId, moduleHolder.manifest.title, EmptyList.INSTANCE, new JSONObject(), "");
            String overview = entry.overview;
            // The summary uses overview when it is not blank and falls back to description
            // otherwise.
            String summary = !TextUtils2.isBlank(overview) ? overview : entry.description;
            // Pairs each episode with its position in episodes; those positions become the item
            // keys below.
            ResultMap withIndex = new ResultMap(episodes);
            // Group indexed episodes by their episode group name, keeping insertion order.
            LinkedHashMap groups = new LinkedHashMap();
            Iterator iterator = withIndex.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object next = iterator.next();
                String episodeGroup = ((MediaEntry) ((IndexedPair) next).value).episodeGroup;
                // Episodes with a blank group name share one default group.
                if (TextUtils2.isBlank(episodeGroup)) {
                    episodeGroup = "播放选项";
                }
                // Get-or-create, so every episode lands in the list for its group.
                Object group = groups.get(episodeGroup);
                if (group == null) {
                    group = new ArrayList();
                    groups.put(episodeGroup, group);
                }
                ((List) group).add(next);
            }
            ArrayList groupList = new ArrayList(groups.size());
            Iterator groupIterator = groups.entrySet().iterator();
            while (groupIterator.hasNext()) {
                Map.Entry groupEntry = (Map.Entry) groupIterator.next();
                String groupName = (String) groupEntry.getKey();
                Iterable<IndexedPair> iterable = (List) groupEntry.getValue();
                ArrayList items = new ArrayList(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
                for (IndexedPair indexedPair : iterable) {
                    // Each item's key is the episode's original index as a string, so grouping
                    // keeps the link back to episodes. For example, [e0 in A, e1 blank, e2 in A]
                    // gives A→"0","2" and the default group→"1".
                    items.add(new Category(((MediaEntry) indexedPair.value).title, String.valueOf(indexedPair.index), true));
                }
                groupList.add(new WebRuleGroup(groupName, items));
            }
            // The entry link is wrapped in a one-element list and turned into rating ids for the
            // details.
            EpisodeGroupList details = new EpisodeGroupList(summary, groupList, null, null, null, ResultUtils.toFilmRatingIds(Intrinsics.listOf(entry.link)), null, 92);
            if (this.autoPlay) {
                MainActivity.renderPage(mainActivity, title, new MenuAction(mainActivity, (byte) 13), false, false, 16);
            } else {
                MainActivity.navigate(mainActivity, title, "__web", false, false, 8);
            }
            // Every callback shares the same module id, holder, merged result and originally
            // requested entry.
            EpisodeDetailView episodeDetailView = new EpisodeDetailView(mainActivity, mainActivity.coroutineScope, rule, entry, details, new CacheClearAction(mainActivity, (byte) 3), new MediaLoadAction(merged, mainActivity, this.moduleId, details, moduleHolder, mediaEntry), new UiActionTask(this.moduleId, merged, mainActivity, moduleHolder, (byte) 7), new FavoriteState(mainActivity, this.moduleId, mediaEntry, (byte) 7), new FavoriteState(mainActivity, this.moduleId, mediaEntry, (byte) 8), new BrowseAdapter(mainActivity, this.moduleId, (byte) 5), new MediaLoadAction(mainActivity, this.moduleId, mediaEntry, details, moduleHolder, merged), new TaskCoroutine(mainActivity, this.moduleId, merged, null, (byte) 4), CoroutineUtil.hashOf(moduleHolder.sourceUrl), new SuspendWrapper(mainActivity, merged, details, null, (byte) 2), 2048);
            // The view is kept as the activity's active feed before it is added to the body.
            mainActivity.activeFeed = episodeDetailView;
            ViewGroup bodyView = mainActivity.body;
            if (bodyView != null) {
                bodyView.addView(episodeDetailView, new LinearLayout.LayoutParams(-1, -1));
                NavRoute navRoute = null;
                if (KindSet.matches(mediaEntry, this.moduleId)) {
                    navRoute = new NavRoute("module_detail", this.moduleId, mediaEntry.id, mediaEntry.type, mediaEntry.title, mediaEntry.link, 192);
                }
                MainActivity.applyFilter(mainActivity, navRoute);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("body");
            throw null;
        }
        // Reached only when repository was null at the top.
        Intrinsics.throwUninitializedPropertyAccessException("repository");
        throw null;
    }
}
