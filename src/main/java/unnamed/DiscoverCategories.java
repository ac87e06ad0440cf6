/*
 * Maps category keys to discover requests. CATEGORIES pairs each display label with its key, and
 * byKey turns a key into a DiscoverRequest made of an endpoint path, a media type and query
 * parameters. A key with no case of its own, such as trending, falls back to the trending request,
 * so every listed key yields a request.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class DiscoverCategories {
    /**
     * Thirteen label-key pairs, built once in the static block, in the order listed there.
     */
    public static final List CATEGORIES;

    /**
     * Switches on the key's String.hashCode and then confirms with equals, because different
     * strings can share a hash. A hash hit whose text differs, or any unlisted key, returns the
     * trending/all/day movie request with an empty parameter map. A null key throws
     * NullPointerException at getClass.
     */
    public static DiscoverRequest byKey(String str) {
        DiscoverRequest discoverRequest;
        str.getClass();
        // One shared empty map instance backs every request that has no parameters.
        TypedEmptyMap emptyMap = TypedEmptyMap.j;
        switch (str.hashCode()) {
            case -1422950858:
                if (str.equals("action")) {
                    // Several values in one parameter are joined with a pipe, as in 28|12.
                    discoverRequest = new DiscoverRequest("discover/movie", "movie", Objects.requireNonNull(Collections.singletonMap("with_genres", "28|12")));
                    return discoverRequest;
                }
                // Each case repeats this fallback for a key whose hash matches but whose text does
                // not.
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case -1354823015:
                if (str.equals("comedy")) {
                    discoverRequest = new DiscoverRequest("discover/movie", "movie", Objects.requireNonNull(Collections.singletonMap("with_genres", "35")));
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case 1240061266:
                if (str.equals("western")) {
                    // The western key and the three Asian TV keys filter discover/tv by
                    // with_origin_country, while chinese below filters movies by
                    // with_original_language instead.
                    discoverRequest = new DiscoverRequest("discover/tv", "tv", Objects.requireNonNull(Collections.singletonMap("with_origin_country", "US|GB")));
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case -1125640956:
                if (str.equals("korean")) {
                    discoverRequest = new DiscoverRequest("discover/tv", "tv", Objects.requireNonNull(Collections.singletonMap("with_origin_country", "KR")));
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case -1118169324:
                if (str.equals("chinese_tv")) {
                    discoverRequest = new DiscoverRequest("discover/tv", "tv", Objects.requireNonNull(Collections.singletonMap("with_origin_country", "CN")));
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case -752730191:
                if (str.equals("japanese")) {
                    discoverRequest = new DiscoverRequest("discover/tv", "tv", Objects.requireNonNull(Collections.singletonMap("with_origin_country", "JP")));
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case 3714:
                if (str.equals("tv")) {
                    // tv, movie and rated use fixed list endpoints and need no query parameters,
                    // so they share the empty map.
                    discoverRequest = new DiscoverRequest("tv/popular", "tv", emptyMap);
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case 104087344:
                if (str.equals("movie")) {
                    discoverRequest = new DiscoverRequest("movie/popular", "movie", emptyMap);
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case 108285828:
                if (str.equals("rated")) {
                    discoverRequest = new DiscoverRequest("movie/top_rated", "movie", emptyMap);
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case 506679149:
                if (str.equals("documentary")) {
                    discoverRequest = new DiscoverRequest("discover/movie", "movie", Objects.requireNonNull(Collections.singletonMap("with_genres", "99")));
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case 746330349:
                if (str.equals("chinese")) {
                    discoverRequest = new DiscoverRequest("discover/movie", "movie", Objects.requireNonNull(Collections.singletonMap("with_original_language", "zh")));
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            case 1118509956:
                if (str.equals("animation")) {
                    discoverRequest = new DiscoverRequest("discover/movie", "movie", Objects.requireNonNull(Collections.singletonMap("with_genres", "16")));
                    return discoverRequest;
                }
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
            // Reached for trending, which has no case, and for any unknown key.
            default:
                return new DiscoverRequest("trending/all/day", "movie", emptyMap);
        }
    }

    static {
        // Labels are display text paired with the keys byKey understands; reordering them here
        // changes the list order only.
        Pair2[] elements = {new Pair2("今日趋势", "trending"), new Pair2("热门电影", "movie"), new Pair2("人气剧集", "tv"), new Pair2("高分电影", "rated"), new Pair2("华语电影", "chinese"), new Pair2("国产剧集", "chinese_tv"), new Pair2("韩剧精选", "korean"), new Pair2("日剧精选", "japanese"), new Pair2("欧美剧集", "western"), new Pair2("动画电影", "animation"), new Pair2("纪录片", "documentary"), new Pair2("动作冒险", "action"), new Pair2("轻松喜剧", "comedy")};
        // Built once at class load; byKey does not read this list.
        CATEGORIES = CollectionUtils.asList(elements);
    }
}
