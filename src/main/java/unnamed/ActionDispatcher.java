package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.GroupingKt;
import kotlin.collections.MapsKt;

/**
 * Routes a picked option or a delivered result to the handler selected by {@link #action};
 * what the three captured objects hold depends on that handler.
 */
public final class ActionDispatcher implements Callback {
    public final byte action;
    public final Object host;
    public final Object data;
    public final Object target;

    public ActionDispatcher(XmltvProgrammeCache xmltvProgrammeCache, M3uChannelRef m3uChannelRef, List list) {
        this.action = 3;
        this.target = xmltvProgrammeCache;
        this.host = m3uChannelRef;
        this.data = list;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.action;
        Object obj2 = null;
        switch (b) {
            case 0:
                List list = (List) this.data;
                DownloadListView downloadGroupView = (DownloadListView) this.target;
                MainActivity mainActivity = (MainActivity) this.host;
                String str = (String) list.get((Integer) obj);
                if (CoreHelpers.a(str, "全部暂停")) {
                    downloadGroupView.startDownload("pauseAll", "");
                } else if (CoreHelpers.a(str, "全部继续")) {
                    downloadGroupView.startDownload("resumeAll", "");
                } else {
                    DialogHelper.showOptionPickerWithDefault(mainActivity, "找回本地下载", CollectionUtils.asList(new String[]{"扫描本地文件并修复记录", "取消"}), 0, new MultiLambda(downloadGroupView, mainActivity, (byte) 2), 24);
                }
                return Unit.INSTANCE;
            case 1:
                ArrayList arrayList = (ArrayList) this.data;
                DownloadListView downloadGroupView2 = (DownloadListView) this.target;
                DownloadRequest downloadRequest = (DownloadRequest) this.host;
                String str2 = downloadRequest.id;
                String str3 = (String) arrayList.get((Integer) obj);
                switch (str3) {
                    case "离线播放":
                        DownloadHelper downloadHelper = DownloadHelper.instance;
                        Context context = downloadGroupView2.getContext();
                        context.getClass();
                        downloadHelper.playDownload(context, str2);
                        break;
                    case "查看原因":
                        Context context2 = downloadGroupView2.getContext();
                        context2.getClass();
                        DialogHelper.showMessageDialog(context2, "下载说明", downloadRequest.reason);
                        break;
                    case "继续下载":
                    case "重新尝试":
                        downloadGroupView2.startDownload("resume", str2);
                        break;
                    case "重新下载":
                        Context context3 = downloadGroupView2.getContext();
                        context3.getClass();
                        DialogHelper.showOptionPickerWithDefault(context3, "重新下载会替换原进度", CollectionUtils.asList(new String[]{"重新下载", "保留进度"}), 0, new DownloadDialogAction(downloadGroupView2, downloadRequest, (byte) 0), 24);
                        break;
                    case "暂停下载":
                        downloadGroupView2.startDownload("pause", str2);
                        break;
                    default:
                        Context context4 = downloadGroupView2.getContext();
                        context4.getClass();
                        DialogHelper.showOptionPickerWithDefault(context4, "删除这项下载？", CollectionUtils.asList(new String[]{"删除任务和本地文件", "保留"}), 0, new DownloadDialogAction(downloadGroupView2, downloadRequest, (byte) 1), 24);
                        break;
                }
                return Unit.INSTANCE;
            case 2:
                ChannelListView channelListView = (ChannelListView) this.target;
                List list2 = (List) this.data;
                TextView textView = (TextView) this.host;
                String str4 = (String) CollectionsKt.getOrNull(list2, ((Integer) obj).intValue() - 1);
                channelListView.categoryFilter = str4;
                textView.setText(str4 == null ? "全部分组" : str4);
                channelListView.refresh(true);
                return Unit.INSTANCE;
            case 3:
                XmltvProgrammeCache xmltvProgrammeCache = (XmltvProgrammeCache) this.target;
                M3uChannelRef m3uChannelRef = (M3uChannelRef) this.host;
                List list3 = (List) this.data;
                String str5 = (String) CollectionsKt.getOrNull(list3, ((Integer) obj).intValue() - 1);
                m3uChannelRef.getClass();
                SharedPreferences.Editor editorEdit = xmltvProgrammeCache.prefs.edit();
                String strA = CacheStore.sourceKey(m3uChannelRef.source);
                String strBuildKey = m3uChannelRef.buildKey();
                SharedPreferences.Editor editorRemove = editorEdit.remove(strA + ":" + strBuildKey);
                if (str5 == null) {
                    editorRemove.remove(XmltvProgrammeCache.cacheKey(m3uChannelRef));
                } else {
                    editorRemove.putString(XmltvProgrammeCache.cacheKey(m3uChannelRef), str5);
                }
                editorRemove.apply();
                StateFlowSlots state = xmltvProgrammeCache.activeCount;
                state.updateState(null, Long.valueOf(((Number) state.getValue()).longValue() + 1L));
                return Unit.INSTANCE;
            case 4:
                MainActivity mainActivity2 = (MainActivity) this.host;
                ActivityHolder activityHolder = (ActivityHolder) this.data;
                TaskRunner taskRunner = (TaskRunner) this.target;
                int iIntValue = (Integer) obj;
                int i = MainActivity.BASE_MARGIN_DP;
                if (iIntValue != 0) {
                    if (iIntValue == 1) {
                        taskRunner.run();
                    }
                } else {
                    mainActivity2.showScriptParams(activityHolder);
                }
                return Unit.INSTANCE;
            case 5:
                MainActivity mainActivity3 = (MainActivity) this.host;
                String str6 = (String) this.data;
                ArrayList arrayList2 = (ArrayList) this.target;
                Iterable iterable = (Set) obj;
                int i2 = MainActivity.BASE_MARGIN_DP;
                iterable.getClass();
                SharedPreferences.Editor editorEdit2 = mainActivity3.sharedPrefs().edit();
                String strKeyOf = StringFormat.keyOf("source_home:", str6);
                ArrayList arrayList3 = new ArrayList(CollectionUtils2.sizeOrDefault(iterable, 10));
                for (Number number : (Iterable<Number>) iterable) {
                    arrayList3.add(String.valueOf(((Number) arrayList2.get(number.intValue())).intValue()));
                }
                editorEdit2.putStringSet(strKeyOf, CollectionsKt.toSet(arrayList3)).apply();
                mainActivity3.loadHome();
                return Unit.INSTANCE;
            case 6:
                MainActivity mainActivity4 = (MainActivity) this.host;
                VodSource vodSource = (VodSource) this.target;
                List list4 = (List) this.data;
                int iIntValue2 = (Integer) obj;
                int i3 = MainActivity.BASE_MARGIN_DP;
                MainActivity.openVodLine(mainActivity4, vodSource, ((Category) list4.get(iIntValue2)).value, null, 4);
                return Unit.INSTANCE;
            case 7:
                String str7 = (String) this.data;
                MainActivity mainActivity5 = (MainActivity) this.host;
                String str8 = (String) this.target;
                ActivityHolder activityHolder2 = (ActivityHolder) obj;
                int i4 = MainActivity.BASE_MARGIN_DP;
                activityHolder2.getClass();
                WidgetManifest widgetManifest2 = activityHolder2.manifest;
                widgetManifest2.getClass();
                str7.getClass();
                ArrayList categories = Launcher.categoriesOf(widgetManifest2);
                int categoryCount = categories.size();
                int categoryIndex = 0;
                while (categoryIndex < categoryCount) {
                    Object next = categories.get(categoryIndex);
                    categoryIndex++;
                    if (CoreHelpers.a(((ActionTarget) next).name, str7)) {
                        obj2 = next;
                        break;
                    }
                }
                ActionTarget actionTarget2 = (ActionTarget) obj2;
                if (actionTarget2 == null) {
                    mainActivity5.browseRoutes.clear();
                    mainActivity5.showToast("原分类已变化，请重新选择");
                } else {
                    mainActivity5.openAudioSection(str8, actionTarget2.title, actionTarget2.catalog, actionTarget2.params);
                }
                return Unit.INSTANCE;
            case 8:
                MainActivity mainActivity6 = (MainActivity) this.host;
                ActivityHolder activityHolder3 = (ActivityHolder) this.data;
                Catalog catalog2 = (Catalog) this.target;
                Map map = (Map) obj;
                int i5 = MainActivity.BASE_MARGIN_DP;
                map.getClass();
                WidgetManifest widgetManifest3 = activityHolder3.manifest;
                MainActivity.navigate(mainActivity6, widgetManifest3.title.concat(" · 搜索"), StringFormat.keyOf("__module:", widgetManifest3.id), false, false, 12);
                ContextScope contextScope = mainActivity6.coroutineScope;
                SearchAction searchAction = new SearchAction(mainActivity6, activityHolder3, catalog2, map, null, (byte) 1);
                ModuleActionFunction moduleActionFunction = new ModuleActionFunction(mainActivity6, activityHolder3, (byte) 3);
                BrowseGridLayout browseGridLayout = mainActivity6.filterState = new BrowseGridLayout(mainActivity6, contextScope, searchAction, moduleActionFunction, null, null, 48);
                ViewGroup viewGroup = mainActivity6.body;
                if (viewGroup == null) {
                    CoreHelpers.N("body");
                    throw null;
                }
                viewGroup.addView(browseGridLayout, new LinearLayout.LayoutParams(-1, -1));
                return Unit.INSTANCE;
            case 9:
                MainActivity mainActivity7 = (MainActivity) this.host;
                MediaResourceRequest mediaResourceRequest = (MediaResourceRequest) this.data;
                String str9 = (String) this.target;
                Map map2 = (Map) obj;
                int i6 = MainActivity.BASE_MARGIN_DP;
                map2.getClass();
                mainActivity7.startFetch(StringFormat.joinParts("正在查找 ", mediaResourceRequest.title, " 的播放线路"), new ResourceLoadCoroutine(mainActivity7, str9, mediaResourceRequest, map2, null, (byte) 0), new MultiLambda(mainActivity7, mediaResourceRequest, (byte) 14));
                return Unit.INSTANCE;
            case 10:
                VodSource vodSource2 = (VodSource) this.data;
                MainActivity mainActivity8 = (MainActivity) this.host;
                MediaEntry mediaEntry = (MediaEntry) this.target;
                MediaDetailState resolvedSource = (MediaDetailState) obj;
                int i7 = MainActivity.BASE_MARGIN_DP;
                resolvedSource.getClass();
                MediaEntry mediaEntry2 = resolvedSource.item;
                String str10 = "vod:".concat(vodSource2.id);
                mainActivity8.addBrowseHistory(mediaEntry2, str10);
                String vodTitle = mediaEntry2.title;
                String vodId = vodSource2.id;
                MainActivity.navigate(mainActivity8, vodTitle, "__vod:".concat(vodId), false, false, 8);
                String vodName = vodSource2.title;
                TypedEmptyList emptyList = TypedEmptyList.j;
                JSONObject detailJson = new JSONObject();
                String str11 = vodSource2.url;
                WebRule webRule = new WebRule(str10, vodName, emptyList, detailJson, str11);
                ContextScope contextScope2 = mainActivity8.coroutineScope;
                EpisodeGroupList episodeGroupList = resolvedSource.episodeGroupList;
                ActivityActionTask activityActionTask = new ActivityActionTask(mainActivity8, (byte) 4);
                MediaLoadAction mediaLoadAction = new MediaLoadAction(str10, mediaEntry2, mainActivity8, resolvedSource, vodSource2, mediaEntry);
                ShowVodAction showVodAction = new ShowVodAction(mainActivity8, vodSource2, (byte) 0);
                FavoriteState favoriteState = new FavoriteState(mainActivity8, str10, mediaEntry2, (byte) 1);
                FavoriteState favoriteState2 = new FavoriteState(mainActivity8, str10, mediaEntry2, (byte) 2);
                ActivityCallback activityCallback = new ActivityCallback(mainActivity8, vodSource2, mediaEntry, resolvedSource, (byte) 0);
                StreamResolveContinuation streamResolveContinuation = new StreamResolveContinuation(vodSource2, null, (byte) 0);
                String strHashOf = CoroutineUtil.hashOf(str11);
                SuspendWrapper suspendWrapper = new SuspendWrapper(mainActivity8, mediaEntry2, resolvedSource, null, (byte) 4);
                EpisodeDetailView episodeDetailView = mainActivity8.activeFeed = new EpisodeDetailView(mainActivity8, contextScope2, webRule, mediaEntry2, episodeGroupList, activityActionTask, mediaLoadAction, showVodAction, favoriteState, favoriteState2, null, activityCallback, streamResolveContinuation, strHashOf, suspendWrapper, 3072);
                ViewGroup viewGroup2 = mainActivity8.body;
                if (viewGroup2 == null) {
                    CoreHelpers.N("body");
                    throw null;
                }
                viewGroup2.addView(episodeDetailView, new LinearLayout.LayoutParams(-1, -1));
                MainActivity.applyFilter(mainActivity8, !KindSet.matches(mediaEntry, vodId) ? null : new NavRoute("vod_detail", vodId, mediaEntry.id, mediaEntry.type, mediaEntry.title, mediaEntry.link, 192));
                return Unit.INSTANCE;
            case 11:
                MainActivity mainActivity9 = (MainActivity) this.host;
                Catalog catalog3 = (Catalog) this.data;
                WidgetManifest widgetManifest4 = (WidgetManifest) this.target;
                Map map3 = (Map) obj;
                int i8 = MainActivity.BASE_MARGIN_DP;
                map3.getClass();
                if (!mainActivity9.hasAccess()) {
                    ModuleManager moduleManager = mainActivity9.repository;
                    if (catalog3 == null) {
                        if (moduleManager == null) {
                            CoreHelpers.N("repository");
                            throw null;
                        }
                        moduleManager.saveModuleConfig(widgetManifest4.id, map3);
                    } else {
                        if (moduleManager == null) {
                            CoreHelpers.N("repository");
                            throw null;
                        }
                        moduleManager.saveConfig(widgetManifest4.id, catalog3, map3);
                    }
                    mainActivity9.removeSourceData("module:" + widgetManifest4.id);
                    mainActivity9.showToast("配置已保存");
                }
                return Unit.INSTANCE;
            case 12:
                MainActivity mainActivity10 = (MainActivity) this.host;
                MediaResourceRequest mediaResourceRequest2 = (MediaResourceRequest) this.target;
                List list5 = (List) this.data;
                int iIntValue3 = (Integer) obj;
                int i9 = MainActivity.BASE_MARGIN_DP;
                MainActivity.detectFormatAndPlay(mainActivity10, mediaResourceRequest2.title, (StreamSource) list5.get(iIntValue3), null, null, null, null, 124);
                return Unit.INSTANCE;
            case 13:
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
                List list6 = (List) this.data;
                MainActivity mainActivity11 = (MainActivity) this.host;
                int iIntValue4 = (Integer) obj;
                int i10 = MainActivity.BASE_MARGIN_DP;
                List list7 = (List) MapsKt.getValue(linkedHashMap, list6.get(iIntValue4));
                List list8 = CoreHelpers.t("抽查本组前 20 条线路");
                ArrayList lineNames = new ArrayList(CollectionUtils2.sizeOrDefault(list7, 10));
                Iterator iterator = list7.iterator();
                while (iterator.hasNext()) {
                    lineNames.add(((M3uChannelRef) iterator.next()).channel.name);
                }
                MainActivity.showOptionsSheet(mainActivity11, mainActivity11, "线路检测", CollectionsKt.plus(list8, lineNames), 0, null, new SettingsAction(mainActivity11, list7, (byte) 5), 24);
                return Unit.INSTANCE;
            case 14:
                WebRule webRule2 = (WebRule) this.data;
                MediaEntry mediaEntry3 = (MediaEntry) this.target;
                MainActivity mainActivity12 = (MainActivity) this.host;
                EpisodeGroupList episodeGroupList2 = (EpisodeGroupList) obj;
                int i11 = MainActivity.BASE_MARGIN_DP;
                Unit unit = Unit.INSTANCE;
                episodeGroupList2.getClass();
                JSONObject jSONObject = webRule2.json;
                String str12 = webRule2.id;
                if (CoreHelpers.a(jSONObject.opt("is_live"), Boolean.TRUE)) {
                    MediaEntry liveEntry = MediaEntry.copy(mediaEntry3, null, null, null, null, null, null, null, true, 458751);
                    String string = jSONObject.toString();
                    string.getClass();
                    String strHashOf2 = CoroutineUtil.hashOf(string);
                    List channels = TypedEmptyList.j;
                    String str13 = liveEntry.title;
                    buildChannels:
                    {
                        if (liveEntry.isLive) {
                            Iterable groups = episodeGroupList2.groups;
                            ArrayList arrayList4 = new ArrayList();
                            for (Object group : groups) {
                                if (!((WebRuleGroup) group).episodes.isEmpty()) {
                                    arrayList4.add(group);
                                }
                            }
                            if (!arrayList4.isEmpty()) {
                                // One episode per group, all with the same label: every group is a line of one channel
                                singleEpisodes:
                                {
                                    if (!arrayList4.isEmpty()) {
                                        int groupCount = arrayList4.size();
                                        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                                            if (((WebRuleGroup) arrayList4.get(groupIndex)).episodes.size() != 1) {
                                                break singleEpisodes;
                                            }
                                        }
                                    }
                                    ArrayList arrayList5 = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList4, 10));
                                    int groupCount2 = arrayList4.size();
                                    for (int groupIndex2 = 0; groupIndex2 < groupCount2; groupIndex2++) {
                                        arrayList5.add(StringUtils2.trim(((Category) CollectionsKt.first(((WebRuleGroup) arrayList4.get(groupIndex2)).episodes)).label).toString());
                                    }
                                    if (CollectionsKt.toList(CollectionsKt.distinct(arrayList5)).size() == 1) {
                                        ArrayList arrayList6 = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList4, 10));
                                        int groupCount3 = arrayList4.size();
                                        for (int groupIndex3 = 0; groupIndex3 < groupCount3; groupIndex3++) {
                                            WebRuleGroup webRuleGroup = (WebRuleGroup) arrayList4.get(groupIndex3);
                                            arrayList6.add(new Pair2(webRuleGroup.title, ((Category) CollectionsKt.first(webRuleGroup.episodes)).value));
                                        }
                                        HashSet hashSet = new HashSet();
                                        ArrayList arrayList7 = new ArrayList();
                                        int pairCount = arrayList6.size();
                                        for (int pairIndex = 0; pairIndex < pairCount; pairIndex++) {
                                            Object pair = arrayList6.get(pairIndex);
                                            if (hashSet.add((String) ((Pair2) pair).second)) {
                                                arrayList7.add(pair);
                                            }
                                        }
                                        channels = CoreHelpers.t(new WebLiveChannel(str13, arrayList7));
                                        break buildChannels;
                                    }
                                }
                                // Labels that repeat inside one group get a group/episode suffix so they stay separate channels
                                ArrayList arrayList8 = new ArrayList();
                                int groupCount4 = arrayList4.size();
                                for (int groupIndex4 = 0; groupIndex4 < groupCount4; groupIndex4++) {
                                    ArrayList episodes = ((WebRuleGroup) arrayList4.get(groupIndex4)).episodes;
                                    Map labelCounts = GroupingKt.eachCount(new EpisodeLabelGrouping(episodes));
                                    LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                                    for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) labelCounts).entrySet()) {
                                        if (((Number) entry.getValue()).intValue() > 1) {
                                            linkedHashMap3.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    CollectionsKt.addAll(arrayList8, linkedHashMap3.keySet());
                                }
                                Set setSet = CollectionsKt.toSet(arrayList8);
                                LinkedHashMap linkedHashMap4 = new LinkedHashMap();
                                int groupCount5 = arrayList4.size();
                                int groupPosition = 0;
                                for (int groupIndex5 = 0; groupIndex5 < groupCount5; groupIndex5++) {
                                    int nextGroupPosition = groupPosition + 1;
                                    if (groupPosition < 0) {
                                        CollectionUtils.throwIndexOverflow();
                                        throw null;
                                    }
                                    WebRuleGroup webRuleGroup2 = (WebRuleGroup) arrayList4.get(groupIndex5);
                                    ArrayList episodes2 = webRuleGroup2.episodes;
                                    int episodeCount = episodes2.size();
                                    int episodePosition = 0;
                                    for (int episodeIndex = 0; episodeIndex < episodeCount; episodeIndex++) {
                                        int nextEpisodePosition = episodePosition + 1;
                                        if (episodePosition < 0) {
                                            CollectionUtils.throwIndexOverflow();
                                            throw null;
                                        }
                                        Category category = (Category) episodes2.get(episodeIndex);
                                        String strTrim = StringUtils2.trim(category.label).toString();
                                        if (StringUtils2.isBlank(strTrim)) {
                                            strTrim = str13;
                                        }
                                        if (setSet.contains(strTrim)) {
                                            strTrim = strTrim + "\u0000" + groupPosition + ":" + episodePosition;
                                        }
                                        Object bucket = linkedHashMap4.get(strTrim);
                                        if (bucket == null) {
                                            bucket = new ArrayList();
                                            linkedHashMap4.put(strTrim, bucket);
                                        }
                                        ((List) bucket).add(new Pair2(webRuleGroup2.title, category.value));
                                        episodePosition = nextEpisodePosition;
                                    }
                                    groupPosition = nextGroupPosition;
                                }
                                ArrayList arrayList10 = new ArrayList(linkedHashMap4.size());
                                channels = arrayList10;
                                for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap4.entrySet()) {
                                    String str14 = (String) entry2.getKey();
                                    Iterable iterable2 = (List) entry2.getValue();
                                    String strSubstringBefore = StringUtils2.substringBefore(str14, '\u0000');
                                    HashSet hashSet2 = new HashSet();
                                    ArrayList arrayList11 = new ArrayList();
                                    for (Object pair2 : iterable2) {
                                        if (hashSet2.add((String) ((Pair2) pair2).second)) {
                                            arrayList11.add(pair2);
                                        }
                                    }
                                    arrayList10.add(new WebLiveChannel(strSubstringBefore, arrayList11));
                                }
                            }
                        }
                    }
                    ArrayList arrayList12 = new ArrayList(CollectionUtils2.sizeOrDefault(channels, 10));
                    for (WebLiveChannel webLiveChannel : (List<WebLiveChannel>) channels) {
                        MediaEntry channelEntry = MediaEntry.copy(liveEntry, "", webLiveChannel.title, null, "", null, null, null, false, 524266);
                        ArrayList arrayList13 = webLiveChannel.links;
                        arrayList12.add(new Pair2(channelEntry, new WebContent(str12, strHashOf2, arrayList13)));
                    }
                    int size = arrayList12.size();
                    if (size != 0) {
                        if (size != 1) {
                            String str15 = mediaEntry3.title;
                            ArrayList arrayList14 = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList12, 10));
                            int entryCount = arrayList12.size();
                            for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                                arrayList14.add(((MediaEntry) ((Pair2) arrayList12.get(entryIndex)).first).title);
                            }
                            ActionHandler2 actionHandler2 = new ActionHandler2(mainActivity12, webRule2, liveEntry, arrayList12, (byte) 4);
                            MainActivity.showOptionsSheet(mainActivity12, mainActivity12, str15, arrayList14, 0, null, actionHandler2, 24);
                        } else {
                            mainActivity12.openLink(ArrayConstants.createSession("web", webRule2.id, webRule2.title, liveEntry, arrayList12, 0));
                        }
                    } else {
                        mainActivity12.showAlert("暂时无法播放", "这个频道没有返回可用线路");
                    }
                } else {
                    mainActivity12.addBrowseHistory(mediaEntry3, "web:" + str12);
                    MainActivity.navigate(mainActivity12, mediaEntry3.title, "__web", false, false, 8);
                    ContextScope contextScope3 = mainActivity12.coroutineScope;
                    ActivityActionTask activityActionTask2 = new ActivityActionTask(mainActivity12, (byte) 0);
                    WebPlayAction resolveAction = new WebPlayAction(webRule2, mediaEntry3, mainActivity12, episodeGroupList2);
                    WebDetailAction webDetailAction = new WebDetailAction(mainActivity12, mediaEntry3);
                    OpenWebTask openWebTask = new OpenWebTask(mainActivity12, webRule2, mediaEntry3, (byte) 0);
                    OpenWebTask openWebTask2 = new OpenWebTask(mainActivity12, webRule2, mediaEntry3, (byte) 1);
                    WebPlayAction resolveAction2 = new WebPlayAction(mainActivity12, webRule2, mediaEntry3, episodeGroupList2);
                    SearchCoroutine searchCoroutine = new SearchCoroutine(mainActivity12, webRule2, null, (byte) 1);
                    String string2 = jSONObject.toString();
                    string2.getClass();
                    String strHashOf3 = CoroutineUtil.hashOf(string2);
                    SuspendWrapper suspendWrapper2 = new SuspendWrapper(mainActivity12, mediaEntry3, episodeGroupList2, null, (byte) 6);
                    EpisodeDetailView episodeDetailView2 = new EpisodeDetailView(mainActivity12, contextScope3, webRule2, mediaEntry3, episodeGroupList2, activityActionTask2, resolveAction, webDetailAction, openWebTask, openWebTask2, null, resolveAction2, searchCoroutine, strHashOf3, suspendWrapper2, 3072);
                    mainActivity12.activeFeed = episodeDetailView2;
                    ViewGroup viewGroup3 = mainActivity12.body;
                    if (viewGroup3 == null) {
                        CoreHelpers.N("body");
                        throw null;
                    }
                    viewGroup3.addView(episodeDetailView2, new LinearLayout.LayoutParams(-1, -1));
                    str12.getClass();
                    MainActivity.applyFilter(mainActivity12, !KindSet.matches(mediaEntry3, str12) ? null : new NavRoute("web_detail", str12, mediaEntry3.id, mediaEntry3.type, mediaEntry3.title, mediaEntry3.link, 192));
                }
                return unit;
            case 15:
                ActivityHolder activityHolder4 = (ActivityHolder) this.target;
                List list9 = (List) this.data;
                MainActivity mainActivity13 = (MainActivity) this.host;
                int iIntValue5 = (Integer) obj;
                int i12 = MainActivity.BASE_MARGIN_DP;
                if (activityHolder4 != null) {
                    ActionTarget actionTarget3 = (ActionTarget) CollectionsKt.getOrNull(list9, iIntValue5);
                    if (actionTarget3 != null) {
                        Catalog catalog4 = actionTarget3.catalog;
                        WidgetManifest widgetManifest5 = activityHolder4.manifest;
                        ModuleManager moduleManager4 = mainActivity13.repository;
                        if (moduleManager4 == null) {
                            CoreHelpers.N("repository");
                            throw null;
                        }
                        LinkedHashMap linkedHashMapLoadFieldValues2 = moduleManager4.loadFieldValues(widgetManifest5.id, catalog4);
                        ArrayList listPlus3 = (ArrayList) CollectionsKt.plus(widgetManifest5.globalParams, catalog4.params);
                        ArrayList listCombine2 = DrawableFactory.ops.combine(listPlus3, MapsKt.plus(linkedHashMapLoadFieldValues2, actionTarget3.params));
                        if (listCombine2.isEmpty()) {
                            listCombine2 = null;
                        }
                        if (listCombine2 != null) {
                            obj2 = StringFormat.joinParts("填写", CollectionUtils.joinToString(listCombine2, "、", null, null, new AdFilter((byte) 8), 30), "后浏览");
                        }
                    }
                }
                return obj2;
            case 16:
                MainActivity mainActivity14 = (MainActivity) this.host;
                M3uSource m3uSource = (M3uSource) this.data;
                ArrayList arrayList15 = (ArrayList) this.target;
                int iIntValue6 = (Integer) obj;
                String groupName;
                if (iIntValue6 == 0) {
                    groupName = "";
                } else {
                    int i13 = MainActivity.BASE_MARGIN_DP;
                    groupName = (String) arrayList15.get(iIntValue6);
                }
                int i14 = MainActivity.BASE_MARGIN_DP;
                mainActivity14.showM3uChannels(m3uSource, groupName, "");
                return Unit.INSTANCE;
            case 17:
                PlayerActivity playerActivity = (PlayerActivity) this.data;
                PlaylistSelection playlistSelection = (PlaylistSelection) this.target;
                M3uChannelRef m3uChannelRef2 = (M3uChannelRef) this.host;
                int iIntValue7 = (Integer) obj;
                Unit unit2 = Unit.INSTANCE;
                if (playerActivity.isLiveSession && CoreHelpers.a(playlistSelection.getCurrentItem(), m3uChannelRef2)) {
                    DrawableFactory drawableFactory = BackupRestoreManager.lock;
                    if (!BackupRestoreManager.busy) {
                        playerActivity.switchLiveLine(iIntValue7);
                    }
                }
                return unit2;
            case 18:
                PlaybackSettingsPanel playbackSettingsPanel = (PlaybackSettingsPanel) this.target;
                List list10 = (List) this.data;
                ((SeekListener) this.host).invoke(playbackSettingsPanel.currentAspect = (String) ((Pair2) list10.get((Integer) obj)).first);
                return Unit.INSTANCE;
            case 19:
                PlaybackSettingsPanel playbackSettingsPanel2 = (PlaybackSettingsPanel) this.target;
                List list11 = (List) this.data;
                ((SeekListener) this.host).invoke(playbackSettingsPanel2.title = (String) ((Pair2) list11.get((Integer) obj)).first);
                return Unit.INSTANCE;
            default:
                PlaybackSettingsPanel playbackSettingsPanel3 = (PlaybackSettingsPanel) this.target;
                List list12 = (List) this.data;
                ((SeekListener) this.host).invoke(playbackSettingsPanel3.label = (String) ((Pair2) list12.get((Integer) obj)).first);
                return Unit.INSTANCE;
        }
    }

    public ActionDispatcher(MainActivity mainActivity, Object obj, Object obj2, byte b) {
        this.action = b;
        this.host = mainActivity;
        this.data = obj;
        this.target = obj2;
    }

    public ActionDispatcher(MainActivity mainActivity, Object obj, List list, byte b) {
        this.action = b;
        this.host = mainActivity;
        this.target = obj;
        this.data = list;
    }

    public ActionDispatcher(Object obj, MainActivity mainActivity, Object obj2, byte b) {
        this.action = b;
        this.data = obj;
        this.host = mainActivity;
        this.target = obj2;
    }

    public ActionDispatcher(Object obj, Object obj2, Object obj3, byte b) {
        this.action = b;
        this.data = obj;
        this.target = obj2;
        this.host = obj3;
    }

    public ActionDispatcher(Object obj, List list, Object obj2, byte b) {
        this.action = b;
        this.target = obj;
        this.data = list;
        this.host = obj2;
    }
}
