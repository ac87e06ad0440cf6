package unnamed;

import kotlin.Unit;
import dev.belsara.app.MainActivity;

import java.util.List;
import java.util.regex.Pattern;

public final class MediaLoadAction implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final byte kind;
    public final MainActivity activity;
    public final String key;
    public final MediaEntry item;
    public final Object content;
    public final Object holder;
    public final Object source;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Object holder = this.holder;
        Object content = this.content;
        Object source = this.source;
        switch (this.kind) {
            case 0: {
                ChannelList channelList = (ChannelList) source;
                EpisodeGroupList groupList = (EpisodeGroupList) content;
                ActivityHolder activityHolder = (ActivityHolder) holder;
                String label = (String) obj;
                String indexText = (String) obj2;
                int rowSpacingDp = MainActivity.ROW_SPACING_DP;
                label.getClass();
                indexText.getClass();
                MediaEntry entry = (MediaEntry) channelList.items.get(Integer.parseInt(indexText));
                String key = this.key;
                MainActivity mainActivity = this.activity;
                MediaEntry mediaEntry = this.item;
                mainActivity.loadDetail(key, entry, new DetailCallback(key, channelList, mainActivity, groupList, indexText, activityHolder, mediaEntry, entry, label));
                return unit;
            }
            case 1: {
                EpisodeGroupList groupList = (EpisodeGroupList) content;
                ActivityHolder activityHolder = (ActivityHolder) holder;
                ChannelList channelList = (ChannelList) source;
                String episodeId = (String) obj;
                List episodes = (List) obj2;
                int rowSpacingDp2 = MainActivity.ROW_SPACING_DP;
                episodeId.getClass();
                episodes.getClass();
                IndexLookup indexLookup = new IndexLookup(activityHolder, channelList, (byte) 0);
                this.activity.startLoad("module", this.key, this.item, groupList, episodeId, episodes, indexLookup);
                return unit;
            }
            default: {
                MediaDetailState resolvedSource = (MediaDetailState) source;
                VodSource vod = (VodSource) content;
                MediaEntry entry = (MediaEntry) holder;
                String episodeName = (String) obj;
                String episodeKey = (String) obj2;
                int rowSpacingDp3 = MainActivity.ROW_SPACING_DP;
                episodeName.getClass();
                episodeKey.getClass();
                MediaEntry mediaEntry = this.item;
                String id = mediaEntry.id;
                id.getClass();
                String l = CoroutineUtil.hash("media-v1\u0000" + this.key + "\u0000" + id);
                CallbackDispatcher streamResolver = new CallbackDispatcher(vod, (byte) 8);
                String title = mediaEntry.title;
                EpisodeGroupList groups = resolvedSource.episodeGroupList;
                List lines = groups.lines;
                SuspendTask2 suspendTask2 = new SuspendTask2(streamResolver, null, (byte) 6);
                MainActivity activity = this.activity;
                ChannelItem resolveResult = MainActivity.resolveEpisodeSet(activity, l, title, groups, episodeKey, null, null, suspendTask2, 112);
                if (resolveResult != null) {
                    resolveResult.detail = CoreHelpers.p("vod", vod.id, entry, l, groups, episodeKey, "");
                }
                if (resolveResult != null) {
                    // A movie has only single-episode lines whose names don't look like episode numbers.
                    String mediaType = "tv";
                    if (!lines.isEmpty()) {
                        mediaType = "movie";
                        for (WebRuleGroup line : (List<WebRuleGroup>) lines) {
                            if (line.episodes.size() == 1) {
                                String name = ((Category) line.episodes.get(0)).name;
                                name.getClass();
                                Pattern pattern = Pattern.compile("(?i)(\u7b2c\\s*[0-9\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e]+\\s*[\u96c6\u8bdd\u671f]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)");
                                if (!pattern.matcher(name).find()) {
                                    continue;
                                }
                            }
                            mediaType = "tv";
                            break;
                        }
                    }
                    resolveResult.label = mediaType;
                }
                if (resolveResult != null) {
                    resolveResult.year = FileNameParser.parseYear(mediaEntry.title, mediaEntry.description);
                }
                MainActivity.detectFormatAndPlay(activity, episodeName, (StreamSource) streamResolver.invoke(episodeKey), l, resolveResult, null, null, 112);
                return unit;
            }
        }
    }

    public MediaLoadAction(MainActivity mainActivity, String str, MediaEntry mediaEntry, EpisodeGroupList episodeGroupList, ActivityHolder activityHolder, ChannelList channelList) {
        this.kind = 1;
        this.activity = mainActivity;
        this.key = str;
        this.item = mediaEntry;
        this.content = episodeGroupList;
        this.holder = activityHolder;
        this.source = channelList;
    }

    public MediaLoadAction(ChannelList channelList, MainActivity mainActivity, String str, EpisodeGroupList episodeGroupList, ActivityHolder activityHolder, MediaEntry mediaEntry) {
        this.kind = 0;
        this.source = channelList;
        this.activity = mainActivity;
        this.key = str;
        this.content = episodeGroupList;
        this.holder = activityHolder;
        this.item = mediaEntry;
    }

    public MediaLoadAction(String str, MediaEntry mediaEntry, MainActivity mainActivity, MediaDetailState resolvedSource, VodSource vodSource, MediaEntry mediaEntry2) {
        this.kind = 2;
        this.key = str;
        this.item = mediaEntry;
        this.activity = mainActivity;
        this.source = resolvedSource;
        this.content = vodSource;
        this.holder = mediaEntry2;
    }
}
