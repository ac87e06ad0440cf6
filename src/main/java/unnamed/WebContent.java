/*
 * Value object pairing a source id and revision with a list of lines. Equality compares all three
 * fields, hashCode mixes the same three, and toString prints them as Web(sourceId=…, revision=…,
 * lines=…).
 */
package unnamed;

import java.util.ArrayList;

public final class WebContent implements SourceContent {
    public final String sourceId;
    public final String revision;
    public final ArrayList lines;

    public WebContent(String sourceId, String revision, ArrayList lines) {
        // getClass makes a null sourceId fail here, at construction. revision and lines are not
        // checked.
        sourceId.getClass();
        this.sourceId = sourceId;
        this.revision = revision;
        this.lines = lines;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WebContent) {
                WebContent other = (WebContent) obj;
                if (Equality.areEqual(this.sourceId, other.sourceId) && this.revision.equals(other.revision) && this.lines.equals(other.lines)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built from the same three fields that equals compares, so equal objects hash alike.
        return this.lines.hashCode() + StringFormat.hashCombine(this.sourceId.hashCode() * 31, this.revision, 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringFormat.builderOf("Web(sourceId=", this.sourceId, ", revision=", this.revision, ", lines=");
        builder.append(this.lines);
        builder.append(")");
        return builder.toString();
    }
}
