/*
 * Pairs a comment list with a complete flag and compares by value: two batches with equal lists
 * and equal flags are equal and hash alike.
 */
package unnamed;

import java.util.List;

public final class CommentBatch {

    public final List comments;
    public final boolean complete;

    public CommentBatch(List comments, boolean complete) {
        this.comments = comments;
        this.complete = complete;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CommentBatch) {
                CommentBatch commentBatch = (CommentBatch) o;
                if (comments.equals(commentBatch.comments) && complete == commentBatch.complete) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the flag
        // shifts the hash by 6.
        return comments.hashCode() * 31 + (complete ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "HongguoDanmaku(comments=" + comments + ", complete=" + complete + ")";
    }
}
