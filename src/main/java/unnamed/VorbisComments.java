/*
 * Splits each comment at its first '=' into a key and a value, and collects the resulting Comment
 * entries into one DecodeResult. A Comment carries no format and no raw data, and it ignores any
 * listener it is given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns Vorbis comments ("KEY=value") into metadata entries. Comments without '=' are skipped.
 */
public final class VorbisComments {
    private VorbisComments() {
    }

    /** Returns null when no comment gives an entry. */
    public static DecodeResult parse(List comments) {
        ArrayList entries = new ArrayList();
        for (Object item : comments) {
            String comment = (String) item;
            int separator = comment.indexOf('=');
            // Requiring separator > 0 also skips a comment that starts with '=', whose key would
            // be empty. Only the first '=' splits, so "A=b=c" gives key "A" and value "b=c".
            if (separator > 0) {
                entries.add(new Comment(comment.substring(0, separator), comment.substring(separator + 1)));
            }
        }
        return entries.isEmpty() ? null : new DecodeResult((MetadataEntry[]) entries.toArray(new MetadataEntry[0]));
    }

    /** One comment; the key is kept as written. */
    public static final class Comment implements MetadataEntry {
        public final String key;
        public final String value;

        public Comment(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public Format getFormat() {
            return null;
        }

        @Override
        public byte[] getData() {
            return null;
        }

        @Override
        public void setListener(SampleSink2 listener) {
        }

        @Override
        public boolean equals(Object obj) {
            // The instanceof check also rejects null.
            if (!(obj instanceof Comment)) {
                return false;
            }
            Comment other = (Comment) obj;
            return this.key.equals(other.key) && this.value.equals(other.value);
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal comments hash alike; a
            // key differing only in case is a different comment.
            return this.key.hashCode() * 31 + this.value.hashCode();
        }

        @Override
        public String toString() {
            return "VC: " + this.key + "=" + this.value;
        }
    }
}
