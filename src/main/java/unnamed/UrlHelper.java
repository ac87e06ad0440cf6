package unnamed;

/** Comparisons of page addresses. */
public final class UrlHelper {
    private UrlHelper() {
    }

    /**
     * Whether page names the page at current: the same address once the fragment and a trailing
     * slash are dropped. A source that names no page belongs to whatever page is shown.
     */
    public static boolean matchesPage(String page, String current) {
        if (page == null || page.trim().isEmpty()) {
            return true;
        }
        if (current == null) {
            return false;
        }
        return normalize(page).equals(normalize(current));
    }

    private static String normalize(String url) {
        String trimmed = url.trim();
        int hash = trimmed.indexOf('#');
        if (hash >= 0) {
            trimmed = trimmed.substring(0, hash);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }
}
