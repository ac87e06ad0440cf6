/*
 * Suspend block that turns a list of episode ids from one media detail into download TaskRequest
 * objects and hands them in one batch to the DownloadRepository for the activity. For each id it
 * finds the single group titled groupKey that holds the id, then the single episode with that id
 * in that group, and builds a JSON payload and a hash key for it. Any missing or ambiguous match
 * logs an error and returns null before anything is enqueued, so the batch is all or nothing.
 * create copies every captured value into a fresh instance, and invoke runs that instance with
 * Unit.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

// 为详情中选中的剧集构建下载请求并批量提交的挂起 lambda
public final class EpisodeListBuilder extends AbstractLambda implements Function2 {

    public final List episodeIds;
    public final MediaEntry detail;
    public final MainActivity activity;
    public final EpisodeGroupList sourceList;
    public final String kind;
    public final String source;
    /**
     * Maps an episode id to its native id; an empty or null result switches the task key to the
     * group and episode name form.
     */
    public final Callback2 nativeIdResolver;
    public final String groupKey;

    public EpisodeListBuilder(Continuation completion, Callback2 nativeIdFn, MediaEntry detail, EpisodeGroupList sourceList, MainActivity activity, String kind, String source, String groupKey, List episodeIds) {
        super(2, completion);
        this.episodeIds = episodeIds;
        this.detail = detail;
        this.activity = activity;
        this.sourceList = sourceList;
        this.kind = kind;
        this.source = source;
        this.nativeIdResolver = nativeIdFn;
        this.groupKey = groupKey;

    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Callback2 resolver = this.nativeIdResolver;
        String str = this.groupKey;
        return new EpisodeListBuilder(continuation, resolver, this.detail, this.sourceList, this.activity, this.kind, this.source, str, this.episodeIds);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument must be a ResultProvider or the cast throws ClassCastException; it is
        // only passed to create, which drops it.
        return ((EpisodeListBuilder) create((ResultProvider) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultUtils.throwOnFailure(obj);
            List episodeIds = this.episodeIds;
            // An empty id list, or a detail with a null or empty id or title, skips everything and
            // ends at the invalid identity log below.
            if (!episodeIds.isEmpty()) {
                MediaEntry detail = this.detail;
                String id = detail.id;
                String title = detail.title;
                if (!StringUtils2.isNullOrEmpty((CharSequence) id) && !StringUtils2.isNullOrEmpty((CharSequence) title)) {
                    DownloadHelper helper = DownloadHelper.instance;
                    DownloadRepository manager = helper.getManager(this.activity);
                    int baseMarginDp = MainActivity.BASE_MARGIN_DP;
                    ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(episodeIds, 10));
                    for (String str2 : (List<String>) episodeIds) {
                        // 取唯一一个标题匹配且包含该剧集的分组，不唯一时为 null
                        WebRuleGroup group = null;
                        boolean groupFound = false;
                        // Groups are checked in list order, and a group with the right title but
                        // without this episode is skipped; e.g. two groups titled A where only the
                        // second holds the id still yields that second group.
                        Iterator iterator = this.sourceList.groups.iterator();
                        while (iterator.hasNext()) {
                            WebRuleGroup candidate = (WebRuleGroup) iterator.next();
                            if (!Intrinsics.areEqual(candidate.title, this.groupKey)) {
                                continue;
                            }
                            ArrayList candidateEpisodes = candidate.episodes;
                            if (candidateEpisodes.isEmpty()) {
                                continue;
                            }
                            boolean hasEpisode = false;
                            int candidateSize = candidateEpisodes.size();
                            for (int i = 0; i < candidateSize; i++) {
                                if (Intrinsics.areEqual(((Category) candidateEpisodes.get(i)).id, str2)) {
                                    hasEpisode = true;
                                    break;
                                }
                            }
                            if (!hasEpisode) {
                                continue;
                            }
                            if (groupFound) {
                                group = null;
                                break;
                            }
                            group = candidate;
                            groupFound = true;
                        }

                        if (group != null) {
                            String title2 = group.title;
                            ArrayList episodes = group.episodes;

                            // 取该分组中唯一一个 id 匹配的剧集，不唯一时为 null
                            Category dramaItem = null;
                            boolean episodeFound = false;
                            int size = episodes.size();
                            for (int i = 0; i < size; i++) {
                                Object element = episodes.get(i);
                                if (!Intrinsics.areEqual(((Category) element).id, str2)) {
                                    continue;
                                }
                                if (episodeFound) {
                                    dramaItem = null;
                                    break;
                                }
                                dramaItem = (Category) element;
                                episodeFound = true;
                            }

                            if (dramaItem != null) {
                                String str3 = dramaItem.name;
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put("id", id);
                                jSONObject.put("type", detail.type);
                                jSONObject.put("title", title);
                                jSONObject.put("link", detail.link);
                                JSONObject jSONObject2 = new JSONObject();
                                int storedHeight = this.activity.sharedPrefs().getInt("download_max_height", 0);
                                Integer maxHeight = storedHeight;
                                // Only 0, 720 and 1080 pass through; any other stored value, such
                                // as 480, becomes null and is written as 0.
                                if (!ArrayCopies.listOf(new Integer[]{0, 720, 1080}).contains(storedHeight)) {
                                    maxHeight = null;
                                }
                                jSONObject2.put("maxHeight", maxHeight != null ? maxHeight.intValue() : 0);
                                jSONObject2.put("kind", this.kind);
                                jSONObject2.put("source", this.source);
                                jSONObject2.put("item", jSONObject);
                                jSONObject2.put("group", title2);
                                jSONObject2.put("episode", str3);
                                // The key below calls the resolver again for the same id, so it
                                // runs up to three times per episode.
                                jSONObject2.put("nativeEpisode", this.nativeIdResolver.invoke(str2));

                                StringBuilder startBuilder;
                                // Key forms, e.g. kind tv, source s, id 42: with native id n7 it
                                // is tv:s:42:n7; with no native id, group S1 and episode E2 it is
                                // tv:s:42:S1:E2; the string is then hashed into the task id.
                                if (StringUtils2.isNullOrEmpty((CharSequence) this.nativeIdResolver.invoke(str2))) {
                                    startBuilder = StringFormat.startBuilder(this.kind, ":", this.source, ":", id);
                                    startBuilder.append(":");
                                    startBuilder.append(title2);
                                    startBuilder.append(":");
                                    startBuilder.append(str3);
                                } else {
                                    Object nativeId = this.nativeIdResolver.invoke(str2);
                                    startBuilder = StringFormat.startBuilder(this.kind, ":", this.source, ":", id);
                                    startBuilder.append(":");
                                    startBuilder.append(nativeId);
                                }
                                String hash = CoroutineUtil.hash(startBuilder.toString());
                                String entryTitle = detail.title;
                                int size2 = episodes.size();
                                // 只有一集且名称不像集数时，统一显示为“正片”
                                if (size2 == 1
                                        && !StringFormat.matches("(?i)(第\\s*[0-9一二三四五六七八九十百]+\\s*[集话期]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)", str3)) {
                                    str3 = "正片";
                                }
                                String poster = detail.poster;
                                String payload = jSONObject2.toString();
                                arrayList.add(new TaskRequest(hash, entryTitle, str3, poster, payload));
                                continue;
                            }
                            // Reached when the episode id is missing from the group or appears
                            // twice; returning null here drops the requests already built for
                            // earlier ids.
                            Logger2.error("剧集身份已变化，请返回详情重试");

                            return null;
                        }
                        // Same abort when no unique group matches, even if earlier ids already
                        // produced requests.
                        Logger2.error("剧集身份已变化，请返回详情重试");

                        return null;
                    }

                    // Reached only after every id produced a request; the repository gets them in
                    // the order of episodeIds.
                    return manager.enqueue(arrayList);
                }
            }
            Logger2.error("下载身份无效");

            return null;
        } catch (Throwable throwable) {
            // Any Throwable from the body propagates as the same object, not wrapped in another
            // exception.
            throw rethrow(throwable);
        }
    }

    // 不经包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
