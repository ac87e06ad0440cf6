package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The content source modules that ship inside the app: module id to its script under
 * assets/modules/. They cannot be removed, are left out of backups and are reinstalled when their
 * bundled script changes. This build bundles no module assets, so the table is empty and every
 * module is a user module, as with BuiltinVideoSources.
 */
public final class BuiltinSources {
    public static final Map<String, String> sources = Collections.emptyMap();

    private BuiltinSources() {
    }
}
