package unnamed;

import java.util.Map;

/**
 * What the TMDB service is asked for one discover category: the API path, the media type that
 * results without their own type are taken as, and the query parameters.
 */
public final class DiscoverRequest {
    public final String path;
    public final String mediaType;
    public final Map params;

    public DiscoverRequest(String path, String mediaType, Map params) {
        this.path = path;
        this.mediaType = mediaType;
        this.params = params;
    }

    @Override
    public String toString() {
        return "DiscoverRequest(path=" + this.path + ", mediaType=" + this.mediaType + ", params=" + this.params + ")";
    }
}
