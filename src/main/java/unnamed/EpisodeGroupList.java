package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The play lines of a detail page: a synopsis, the groups of episodes (also read as lines), the
 * site's own rating and where it comes from, a backdrop or extra info, the links that the rating
 * lookup reads ids from, and the other scores that ratingFormatter adds to the shown rating.
 */
public final class EpisodeGroupList {
    public final String synopsis;
    public final List<WebRuleGroup> groups;
    public final String rating;
    public final String ratingSource;
    public final String backdrop;
    public final List links;
    public final RatingScores ratingFormatter;

    public final List<WebRuleGroup> lines;

    public EpisodeGroupList(String synopsis, List groups, String rating, String ratingSource, String backdrop, List links, RatingScores ratingFormatter) {
        synopsis.getClass();
        groups.getClass();
        links.getClass();
        ratingFormatter.getClass();
        this.synopsis = synopsis;
        this.groups = groups;
        this.rating = rating;
        this.ratingSource = ratingSource;
        this.backdrop = backdrop;
        this.links = links;
        this.ratingFormatter = ratingFormatter;
        this.lines = groups;
    }

    public EpisodeGroupList(String synopsis, List groups, String rating, String ratingSource, String backdrop, List links) {
        this(synopsis, groups, rating, ratingSource, backdrop, links, new RatingScores("", ""));
    }

    /**
     * A set bit gives its field the default: bit 2 rating, 3 rating source and 4 backdrop (null),
     * 5 links (none), 6 the extra scores (none).
     */
    public EpisodeGroupList(String synopsis, List groups, String rating, String ratingSource, String backdrop, List links, RatingScores ratingFormatter, int mask) {
        this(synopsis, groups,
                (mask & 4) != 0 ? null : rating,
                (mask & 8) != 0 ? null : ratingSource,
                (mask & 16) != 0 ? null : backdrop,
                (mask & 32) != 0 ? Collections.emptyList() : links,
                (mask & 64) != 0 ? new RatingScores("", "") : ratingFormatter);
    }
}
