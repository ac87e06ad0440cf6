package unnamed;

import java.util.Map;

/**
 * One request to the TMDB service: the API path below the configured address and its query
 * parameters (the key and the language are added when it is sent).
 */
public final class ConfigOptions {
    public final String path;
    public final Map<String, String> params;

    public ConfigOptions(String path, Map<String, String> params) {
        path.getClass();
        params.getClass();
        this.path = path;
        this.params = params;
    }
}
