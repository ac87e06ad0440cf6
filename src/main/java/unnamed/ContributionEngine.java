package unnamed;

/**
 * Whether a visit may enter the browse history: a backup only takes visits that name their
 * source and whose entry has an id and a title, so no other visit is written.
 */
public final class ContributionEngine {
    private ContributionEngine() {
    }

    public static boolean matches(MediaEntry entry, String sourceId) {
        return sourceId != null && !sourceId.trim().isEmpty() && entry.id != null && !entry.id.trim().isEmpty()
                && entry.title != null && !entry.title.trim().isEmpty();
    }
}
