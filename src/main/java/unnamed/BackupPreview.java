package unnamed;

import java.util.Map;

/**
 * What a backup would add, per category (in the order of BackupFormat.backupCategories): how many
 * records it holds, and how many of those already exist here and would be skipped.
 */
public final class BackupPreview {
    public final Map<String, Integer> totals;
    public final Map<String, Integer> existing;
    /** The records per category that are new here, which a merge adds. */
    public final Map<String, Integer> counts = new java.util.LinkedHashMap<>();

    public BackupPreview(Map<String, Integer> totals, Map<String, Integer> existing) {
        this.totals = totals;
        this.existing = existing;
        for (String category : totals.keySet()) {
            counts.put(category, added(category));
        }
    }

    /** The records of category that are new here. */
    public int added(String category) {
        Integer total = totals.get(category);
        Integer present = existing.get(category);
        return (total != null ? total : 0) - (present != null ? present : 0);
    }
}
