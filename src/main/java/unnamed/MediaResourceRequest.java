/*
 * Value object describing a movie or TV episode lookup, with equality, hashing and text built from
 * all six fields. toQueryMap validates the fields and builds an ordered map of string query
 * parameters. It logs a message and returns null when the title is blank or when the type, season
 * or episode is invalid. The second constructor lets a bit mask substitute defaults for season,
 * episode and tmdbId.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class MediaResourceRequest {
    public final String title;
    public final String mediaType;
    public final String year;
    public final int season;
    public final int episode;
    public final long tmdbId;

    public MediaResourceRequest(String title, String mediaType, String year, int season, int episode, long tmdbId) {
        // A null title, type or year throws NullPointerException. Season, episode and tmdbId are
        // not range checked here.
        title.getClass();
        mediaType.getClass();
        year.getClass();
        this.title = title;
        this.mediaType = mediaType;
        this.year = year;
        this.season = season;
        this.episode = episode;
        this.tmdbId = tmdbId;
    }

    public final Map toQueryMap() {
        String title = this.title;
        if (StringUtils2.isBlank(title)) {
            Logger2.error("请填写影片或剧集名称");
            return null;
        }

        String mediaType = this.mediaType;
        Set setOf = ArrayCopies.setOf(new String[]{"movie", "tv"});
        int season = this.season;
        int episode = this.episode;
        // Only movie and tv are accepted. Season may be 0 but episode must be at least 1: type tv
        // with season 0 and episode 1 passes, while episode 0 fails.
        if (!setOf.contains(mediaType) || season < 0 || episode < 1) {
            Logger2.error("影片类型或季集参数无效");
            return null;
        }

        // The title and the type are each sent under two keys.
        Pair2 pair2 = new Pair2("title", title);
        Pair2 pair22 = new Pair2("seriesName", title);
        Pair2 pair23 = new Pair2("type", mediaType);
        Pair2 pair24 = new Pair2("mediaType", mediaType);
        // A year string longer than four characters keeps only its first four.
        String yearPrefix = StringUtils2.take(this.year, 4);
        Pair2 pair25 = new Pair2("year", yearPrefix);
        String seasonText = String.valueOf(season);
        Pair2 pair26 = new Pair2("season", seasonText);
        String episodeText = String.valueOf(episode);
        Pair2 pair27 = new Pair2("episode", episodeText);
        String tmdbIdText = String.valueOf(this.tmdbId);
        // LinkedHashMap keeps insertion order, so the keys come out in the listed order. tmdbId is
        // always included, as 0 when defaulted.
        java.util.LinkedHashMap result = new java.util.LinkedHashMap();
        for (Pair2 pair : new Pair2[]{pair2, pair22, pair23, pair24, pair25, pair26, pair27, new Pair2("tmdbId", tmdbIdText)}) {
            result.put(pair.first, pair.second);
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MediaResourceRequest)) {
            return false;
        }

        MediaResourceRequest other = (MediaResourceRequest) obj;

        if (!Equality.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Equality.areEqual(this.mediaType, other.mediaType)) {
            return false;
        }
        if (!Equality.areEqual(this.year, other.year)) {
            return false;
        }
        if (this.season != other.season) {
            return false;
        }
        if (this.episode != other.episode) {
            return false;
        }

        return this.tmdbId == other.tmdbId;
    }

    @Override
    public final int hashCode() {
        // Fields are combined with factor 31 in field order, and tmdbId folds its high and low 32
        // bits together by XOR.
        int hash = StringFormat.combineHash(StringFormat.combineHash(this.title.hashCode() * 31, this.mediaType, 31), this.year, 31) + this.season;
        int result = (((hash * 31) + this.episode) * 31) + ((int) (this.tmdbId ^ (this.tmdbId >>> 32)));
        return result;
    }

    @Override
    public final String toString() {
        String title = this.title;
        String mediaType = this.mediaType;
        String year = this.year;
        int season = this.season;
        int episode = this.episode;
        long tmdbId = this.tmdbId;

        return "ResourceRequest(title=" + title + ", mediaType=" + mediaType + ", year=" + year + ", season=" + season + ", episode=" + episode + ", tmdbId=" + tmdbId + ")";
    }

    public MediaResourceRequest(String title, String mediaType, String year, int season, int episode, long tmdbId, int defaultsMask) {
        // Mask bits 8, 16 and 32 replace season with 1, episode with 1 and tmdbId with 0; other
        // bits are ignored. Mask 24 sets season and episode to 1 and keeps tmdbId.
        this(title, mediaType, year, (defaultsMask & 8) != 0 ? 1 : season, (defaultsMask & 16) != 0 ? 1 : episode, (defaultsMask & 32) != 0 ? 0L : tmdbId);
    }
}
