package unnamed;

import kotlin.Unit;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class PlaylistHandler implements Callback2 {
    public final byte type;
    public final MainActivity activity;
    public final String sourceKey;
    public final MediaEntry channel;

    public PlaylistHandler(MediaEntry channel, MainActivity mainActivity, String str) {
        this.type = 1;
        this.channel = channel;
        this.activity = mainActivity;
        this.sourceKey = str;
    }

    @Override
    public final Object invoke(Object p0) {
        byte currentType = this.type;
        Unit unit = Unit.INSTANCE;
        String str = this.sourceKey;
        MediaEntry mediaEntry = this.channel;
        MainActivity mainActivity = this.activity;
        switch (currentType) {
            case (byte) 0:
                Map map = (Map) p0;
                int i = MainActivity.BASE_MARGIN_DP;
                map.getClass();
                mainActivity.startFetch("正在获取播放线路", new RepositoryLoadContinuation(mainActivity, str, mediaEntry, map, null, (byte) 0), new MultiLambda(mainActivity, mediaEntry, (byte) 9));
                return unit;
            case (byte) 1:
                List list = (List) p0;
                int i2 = MainActivity.BASE_MARGIN_DP;
                list.getClass();
                ChannelList channelList = ContentMerger.merge(mediaEntry, list);
                MediaEntry mediaEntry2 = channelList.mainEntry;
                mainActivity.addBrowseHistory(mediaEntry2, str);
                ArrayList arrayList = channelList.items;
                String str2 = mediaEntry2.overview;
                Iterator it = new ResultMap(arrayList).iterator();
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    String episodeGroup = ((MediaEntry) ((IndexedPair) next).value).episodeGroup;
                    if (StringUtils2.isBlank(episodeGroup)) {
                        episodeGroup = "默认线路";
                    }
                    Object obj = linkedHashMap.get(episodeGroup);
                    if (obj == null) {
                        obj = new ArrayList();
                        linkedHashMap.put(episodeGroup, obj);
                    }
                    ((List) obj).add(next);
                }
                int size = linkedHashMap.size();
                ArrayList arrayList2 = new ArrayList(size);
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    String str3 = (String) entry.getKey();
                    Iterable<IndexedPair> iterable = (List) entry.getValue();
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (IndexedPair indexedPair : iterable) {
                        arrayList3.add(new Category(((MediaEntry) indexedPair.value).title, String.valueOf(indexedPair.index), true));
                    }
                    arrayList2.add(new WebRuleGroup(str3, arrayList3));
                }
                EpisodeGroupList groupList = new EpisodeGroupList(str2, arrayList2, null, null, null, null, null, 124);
                ViewGroup viewGroup = mainActivity.body;
                if (viewGroup == null) {
                    Intrinsics.throwUninitialized("body");
                    throw null;
                }
                viewGroup.removeAllViews();
                ViewGroup viewGroup2 = mainActivity.body;
                if (viewGroup2 == null) {
                    Intrinsics.throwUninitialized("body");
                    throw null;
                }
                ContextScope contextScope = mainActivity.coroutineScope;
                ActionHandler actionHandler = new ActionHandler(str, mediaEntry, arrayList, channelList, groupList, mainActivity);
                FavoriteState favoriteState = new FavoriteState(mainActivity, str, mediaEntry, (byte) 9);
                ActionRunnable3 actionRunnable = new ActionRunnable3(mainActivity, str, channelList, (byte) 9);
                CallbackFunction1 callback = mediaEntry2.isLive ? null : new CallbackFunction1(groupList, mainActivity, str, mediaEntry, arrayList);
                String entryId = mediaEntry.id;
                str.getClass();
                entryId.getClass();
                String hash = CoroutineUtil.hash("media-v1\u0000" + str + "\u0000" + entryId);
                viewGroup2.addView(new LiveStatusView(mainActivity, contextScope, mediaEntry2, arrayList, actionHandler, favoriteState, actionRunnable, callback, hash), new LinearLayout.LayoutParams(-1, -1));
                return unit;
            default:
                List list2 = (List) p0;
                int i4 = MainActivity.BASE_MARGIN_DP;
                list2.getClass();
                if (!list2.isEmpty()) {
                    mainActivity.addBrowseHistory(mediaEntry, str);
                }
                if (list2.isEmpty()) {
                    mainActivity.showToast("这个条目暂时没有详情");
                    return unit;
                }
                if (list2.size() > 1) {
                    mainActivity.showEpisodeList(str, mediaEntry.title, list2);
                    return unit;
                }
                if (!((MediaEntry) list2.get(0)).children.isEmpty()) {
                    mainActivity.showEpisodeList(str, ((MediaEntry) list2.get(0)).title, ((MediaEntry) list2.get(0)).children);
                    return unit;
                }
                MediaEntry mediaEntry3 = (MediaEntry) list2.get(0);
                String id = mediaEntry3.id;
                String id2 = !StringUtils2.isBlank(id) ? id : mediaEntry.id;
                String link = mediaEntry3.link;
                String link2 = !StringUtils2.isBlank(link) ? link : mediaEntry.link;
                String title = mediaEntry3.title;
                if (Intrinsics.areEqual(title, "未命名内容")) {
                    title = null;
                }
                MediaEntry mediaEntry4 = MediaEntry.copy(mediaEntry3, id2, title == null ? mediaEntry.title : title, null, link2, null, MapsKt.plus(mediaEntry.headers, mediaEntry3.headers), null, false, 524138);
                mainActivity.prepareEpisode(str, mediaEntry4, new PlaylistHandler(mainActivity, str, mediaEntry4, (byte) 0));
                return unit;
        }
    }

    public PlaylistHandler(MainActivity activity, String str, MediaEntry channel, byte type) {
        this.type = type;
        this.activity = activity;
        this.sourceKey = str;
        this.channel = channel;
    }
}
