package unnamed;

import java.util.List;

/**
 * The comments loaded for one matched episode, with the match that they belong to.
 */
public final class DanmakuPayload {
    public final DanmakuMatch match;
    public final List comments;

    public DanmakuPayload(DanmakuMatch match, List comments) {
        match.getClass();
        comments.getClass();
        this.match = match;
        this.comments = comments;
    }
}
