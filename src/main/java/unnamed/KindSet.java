package unnamed;

import java.util.Set;

/**
 * The pages that can be restored after a restart from a saved route (KINDS), and the check that
 * an entry can be: a route keeps only the entry's id, type, title and link, so the entry must
 * carry nothing else that its page needs.
 */
public final class KindSet {
    public static final Set KINDS = ArrayCopies.toSet(new String[]{
            "module_detail", "module_wall", "module_search", "vod_detail", "web_detail", "audio_section"});

    private KindSet() {
    }

    /** True when a route to the detail page of entry in the source can rebuild that page. */
    public static boolean matches(MediaEntry entry, String source) {
        if (source == null || entry == null) {
            return false;
        }
        if (StringUtils2.isBlank(entry.id) && StringUtils2.isBlank(entry.link)) {
            return false;
        }
        // Request headers, a direct stream and child entries are not in the route.
        return entry.headers.isEmpty() && entry.children.isEmpty() && StringUtils2.isBlank(entry.videoUrl);
    }
}
