package unnamed;

import kotlin.Unit;

import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class PlaybackResolver implements Callback2 {
    public final byte type;
    public final Object activity;
    public final Object playlist;
    public final Object channel;
    public final Object config;
    public final Object fallbackChannel;
    public final Object state;
    public final Serializable name;
    public final Serializable label;
    public final Object key;

    public PlaybackResolver(String name, ChannelList channel, MainActivity activity, EpisodeGroupList playlist, String source, ActivityHolder config, MediaEntry mainChannel, MediaEntry currentChannel, String progressText) {
        this.type = 0;
        this.name = name;
        this.state = channel;
        this.activity = activity;
        this.playlist = playlist;
        this.key = source;
        this.config = config;
        this.channel = mainChannel;
        this.fallbackChannel = currentChannel;
        this.label = progressText;
    }

    @Override
    public final Object invoke(Object p0) {
        byte currentType = this.type;
        Unit unit = Unit.INSTANCE;
        Object obj = this.fallbackChannel;
        Object obj2 = this.channel;
        Object obj3 = this.config;
        Object obj4 = this.playlist;
        Object obj5 = this.activity;
        Object obj6 = this.state;
        Serializable serializable = this.label;
        Object obj7 = this.key;
        Serializable serializable2 = this.name;
        switch (currentType) {
            case (byte) 0:
                String str = (String) serializable2;
                ChannelList channelList = (ChannelList) obj6;
                MainActivity mainActivity = (MainActivity) obj5;
                EpisodeGroupList episodeGroupList = (EpisodeGroupList) obj4;
                String str2 = (String) obj7;
                ActivityHolder activityHolder = (ActivityHolder) obj3;
                MediaEntry mediaEntry = (MediaEntry) obj2;
                MediaEntry mediaEntry2 = (MediaEntry) obj;
                String str3 = (String) serializable;
                Map map = (Map) p0;
                int i = MainActivity.BASE_MARGIN_DP;
                map.getClass();
                MediaEntry mediaEntry3 = channelList.mainEntry;
                String str4 = mediaEntry3.id;
                str.getClass();
                str4.getClass();
                String hash = CoroutineUtil.hash("media-v1\u0000" + str + "\u0000" + str4);
                String str6 = mediaEntry3.title;
                                IndexLookup indexLookup = new IndexLookup(activityHolder, channelList, (byte) 1);
                DanmakuRemoteFetch danmakuRemoteFetch = new DanmakuRemoteFetch(mainActivity, str, channelList, map, null);
                ChannelItem episodeItem = MainActivity.resolveEpisodeSet(mainActivity, hash, str6, episodeGroupList, str2, indexLookup, danmakuRemoteFetch, null, 128);
                List groups = episodeGroupList.groups;
                if (episodeItem != null) {
                    episodeItem.detail = CoreHelpers.buildSourceDetail("module", str, mediaEntry, hash, episodeGroupList, str2, activityHolder.manifest.isBelsaraHost() ? mediaEntry2.link : "");
                }
                if (episodeItem != null) {
                    // Single-entry groups whose titles carry no episode marker count as a movie.
                    String mediaType = "tv";
                    if (!groups.isEmpty()) {
                        mediaType = "movie";
                        for (WebRuleGroup group : (List<WebRuleGroup>) groups) {
                            if (group.episodes.size() == 1) {
                                String episodeTitle = ((Category) group.episodes.get(0)).title;
                                episodeTitle.getClass();
                                Pattern compile = Pattern.compile("(?i)(第\\s*[0-9一二三四五六七八九十百]+\\s*[集话期]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)");
                                compile.getClass();
                                if (!compile.matcher(episodeTitle).find()) {
                                    continue;
                                }
                            }
                            mediaType = "tv";
                            break;
                        }
                    }
                    episodeItem.label = mediaType;
                }
                if (episodeItem != null) {
                    IconUrlCodec iconUrlCodec = FileNameParser.MOVIE_TAG;
                    episodeItem.year = FileNameParser.parseYear(mediaEntry3.title, mediaEntry3.description);
                }
                mainActivity.startFetch("正在解析播放地址", new RepositoryLoadContinuation(mainActivity, str, mediaEntry2, map, null, (byte) 1), new PlaybackUrlCallback(mainActivity, str3, hash, episodeItem, (byte) 1));
                return unit;
            default:
                LinkedHashMap linkedHashMap = (LinkedHashMap) serializable2;
                FormField formField = (FormField) obj7;
                LinkedHashMap linkedHashMap2 = (LinkedHashMap) serializable;
                TextView textView = (TextView) obj6;
                List list = (List) obj5;
                Map map2 = (Map) obj4;
                LinkedHashMap linkedHashMap3 = (LinkedHashMap) obj3;
                LinkedHashMap linkedHashMap4 = (LinkedHashMap) obj2;
                LinkedHashMap linkedHashMap5 = (LinkedHashMap) obj;
                int intValue = ((Integer) p0).intValue();
                linkedHashMap.put(formField.key, ((Category) formField.options.get(intValue)).index);
                ControlUtils.updateEnumLabel(textView, formField, linkedHashMap);
                TextView textView2 = (TextView) linkedHashMap2.get(formField);
                if (textView2 != null) {
                    textView2.setVisibility(8);
                }
                ControlUtils.refreshFieldVisibility(list, linkedHashMap, map2, linkedHashMap3, linkedHashMap4, linkedHashMap5);
                return unit;
        }
    }

    public PlaybackResolver(LinkedHashMap linkedHashMap, FormField formField, LinkedHashMap linkedHashMap2, TextView textView, List list, Map map, LinkedHashMap linkedHashMap3, LinkedHashMap linkedHashMap4, LinkedHashMap linkedHashMap5) {
        this.type = 1;
        this.name = linkedHashMap;
        this.key = formField;
        this.label = linkedHashMap2;
        this.state = textView;
        this.activity = list;
        this.playlist = map;
        this.config = linkedHashMap3;
        this.channel = linkedHashMap4;
        this.fallbackChannel = linkedHashMap5;
    }
}
