/*
 * A value type extending Id3Frame with a referrer, which may be null, and a url. equals and
 * hashCode both cover the inherited id and the two strings.
 */
package unnamed;

import java.util.Objects;

public final class UrlKey extends Id3Frame {
    public final String referrer;
    public final String url;

    public UrlKey(String key, String referrer, String url) {
        super(key);
        this.referrer = referrer;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Subclasses never equal a UrlKey. referrer may be null, while id and url are compared
        // with equals and must not be null.
        if (obj == null || UrlKey.class != obj.getClass()) {
            return false;
        }
        UrlKey urlKey = (UrlKey) obj;
        return id.equals(urlKey.id) && Objects.equals(referrer, urlKey.referrer) && url.equals(urlKey.url);
    }

    @Override
    public final int hashCode() {
        int combined = StringFormat.c(527, id, 31);
        String referrer = this.referrer;
        // A null referrer contributes 0, consistent with equals treating two null referrers as
        // equal.
        int iCombine = (combined + (referrer != null ? referrer.hashCode() : 0)) * 31;
        return this.url.hashCode() + iCombine;
    }

    @Override
    public final String toString() {
        // The referrer is left out, so keys that differ only in referrer print the same.
        return new StringBuilder(id).append(": url=").append(this.url).toString();
    }
}
