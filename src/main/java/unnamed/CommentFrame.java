/*
 * Holds the language, description and text of a COMM frame in final fields and gives them value
 * semantics: two frames are equal and hash alike exactly when all three fields match, and toString
 * prefixes them with the frame id.
 */
package unnamed;

import java.util.Objects;

public final class CommentFrame extends Id3Frame {
    public final String language;
    public final String description;
    public final String text;

    public CommentFrame(String language, String description, String text) {
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CommentFrame.class != obj.getClass()) {
            return false;
        }
        CommentFrame other = (CommentFrame) obj;
        // Language and description are dereferenced directly, so they must be non-null here, while
        // text goes through Objects.equals and may be null.
        if (this.description.equals(other.description) && this.language.equals(other.language) && Objects.equals(this.text, other.text)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from 527 and folds in language and description through the helper, then adds
        // text's hash, using 0 for null text in line with equals.
        int combineHash = StringFormat.c(527, this.language, 31);
        combineHash = StringFormat.c(combineHash, this.description, 31);
        String str = this.text;
        return combineHash + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return this.id + ": language=" + this.language + ", description=" + this.description + ", text=" + this.text;
    }
}
