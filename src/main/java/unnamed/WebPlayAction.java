package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.List;
import java.util.regex.Pattern;

public final class WebPlayAction implements Function2 {
    public final byte kind;
    public final MainActivity activity;
    public final WebRule site;
    public final MediaEntry media;
    public final EpisodeGroupList options;

    public WebPlayAction(WebRule site, MediaEntry media, MainActivity activity, EpisodeGroupList options) {
        this.kind = 0;
        this.site = site;
        this.media = media;
        this.activity = activity;
        this.options = options;
    }

    public WebPlayAction(MainActivity activity, WebRule site, MediaEntry media, EpisodeGroupList options) {
        this.kind = 1;
        this.activity = activity;
        this.site = site;
        this.media = media;
        this.options = options;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        String idString;
        String fileHash;
        ChannelItem media;
        byte kind = this.kind;
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                String playbackUrl = (String) p1;
                String referrer = (String) p2;
                int i = MainActivity.ROW_SPACING_DP;
                playbackUrl.getClass();
                referrer.getClass();

                WebRule site = this.site;
                idString = site.id;
                MediaEntry mediaEntry = this.media;
                fileHash = mediaEntry.id;
                idString.getClass();
                fileHash.getClass();

                StringBuilder sb = new StringBuilder();
                sb.append("media-v1\u0000");

                sb.append(idString);
                sb.append("\u0000");
                sb.append(fileHash);
                String strValue = sb.toString();

                String sha256 = JsonUtils.hash(strValue);
                idString = sha256;

                String title = mediaEntry.title;

                MainActivity activity = this.activity;

                SearchCoroutine searchCoroutine = new SearchCoroutine(activity, site, null, (byte) 0);
                EpisodeGroupList groups = this.options;

                media = MainActivity.resolveEpisodeSet(activity, idString, title, groups, referrer, null, null, searchCoroutine, 112);
                List details = groups.groups;

                if (media != null) {
                    media.detail = CoreHelpers.buildSourceDetail("web", site.id, mediaEntry, sha256, groups, referrer, "");
                }
                if (media != null) {
                    // Only single-episode groups whose title carries no episode marker count as a movie.
                    String label;
                    if (details.isEmpty()) {
                        label = "tv";
                    } else {
                        boolean allMovies = true;
                        for (WebRuleGroup group : (List<WebRuleGroup>) details) {
                            List episodes = group.episodes;
                            if (episodes.size() == 1) {
                                Category firstEpisode = (Category) episodes.get(0);
                                String name = firstEpisode.name;
                                name.getClass();
                                Pattern pattern = Pattern.compile("(?i)(第\\s*[0-9一二三四五六七八九十百]+\\s*[集话期]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)");
                                pattern.getClass();
                                boolean found = pattern.matcher(name).find();
                                if (!found) {
                                    continue;
                                }
                            }
                            allMovies = false;
                            break;
                        }
                        label = allMovies ? "movie" : "tv";
                    }
                    media.label = label;
                }
                if (media != null) {
                    IconUrlCodec regex = FileNameParser.MOVIE_TAG;
                    String title2 = mediaEntry.title;
                    String description = mediaEntry.description;
                    Integer year = FileNameParser.parseYear(title2, description);
                    media.year = year;
                }

                activity = this.activity;

                ActivityTaskRunner taskRunner = new ActivityTaskRunner(activity, site, referrer, null, (byte) 0);
                PlaybackUrlCallback callback = new PlaybackUrlCallback(activity, playbackUrl, idString, media, (byte) 0);
                activity.startFetch("正在解析播放地址", taskRunner, callback);
                return result;
            }
            default: {
                String refererUrl = (String) p1;
                List urls = (List) p2;
                int i = MainActivity.ROW_SPACING_DP;
                refererUrl.getClass();
                urls.getClass();
                idString = this.site.id;
                FlowFilter filter = new FlowFilter((byte) 9);
                MainActivity activity = this.activity;

                MediaEntry entry = this.media;
                EpisodeGroupList groups = this.options;

                activity.startLoad("web", idString, entry, groups, refererUrl, urls, filter);
                return result;
            }
        }
    }
}
