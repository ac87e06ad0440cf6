package unnamed;

import java.util.Map;

/**
 * How a cloned pathway rewrites the URIs of the pathway it copies: another host (authority, null
 * to keep it), query parameters to set, and whole URIs that replace the rewritten one for the
 * variants or renditions whose format id they name (overrides).
 */
public final class QueryParams {
    public final String authority;
    public final Map<String, String> params;
    public final ImmutableMap overrides;

    public QueryParams(String authority, Map<String, String> params, ImmutableMap overrides) {
        this.authority = authority;
        this.params = params;
        this.overrides = overrides;
    }
}
