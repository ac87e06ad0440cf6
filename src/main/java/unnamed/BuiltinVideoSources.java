package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The video source modules that ship inside the app: module id to its script under
 * assets/modules/video/. Such modules cannot be removed and are reinstalled when their bundled
 * script changes. This build bundles no video module assets, so the table is empty and every
 * module is a user module.
 */
public final class BuiltinVideoSources {
    public static final Map<String, String> SOURCES = Collections.emptyMap();
    public static final Map<String, String> sources = SOURCES;

    private BuiltinVideoSources() {
    }
}
