package unnamed;

import android.net.Uri;
import android.os.Bundle;

import java.util.Objects;

/** What a media item was requested by: the media uri, a search query and extras; EMPTY has none. */
public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo(null, null, null);
    public static final RequestInfo DEFAULT = EMPTY;

    public final Uri mediaUri;
    public final String searchQuery;
    public final Bundle extras;

    public RequestInfo(Uri mediaUri, String searchQuery, Bundle extras) {
        this.mediaUri = mediaUri;
        this.searchQuery = searchQuery;
        this.extras = extras;
    }

    /** Extras are left out of equality, as bundles do not compare by content. */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RequestInfo)) {
            return false;
        }
        RequestInfo other = (RequestInfo) obj;
        return Objects.equals(this.mediaUri, other.mediaUri) && Objects.equals(this.searchQuery, other.searchQuery)
                && (this.extras == null) == (other.extras == null);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.mediaUri, this.searchQuery, this.extras == null);
    }
}
