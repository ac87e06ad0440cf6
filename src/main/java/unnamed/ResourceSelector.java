package unnamed;

import java.util.List;

/**
 * Picks one of the resources (play lines) that a source offers for an entry: the one named
 * primary, else the one named secondary, else the first; null when there are none.
 */
public final class ResourceSelector {
    public final String primary;
    public final String secondary;

    public ResourceSelector(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public StreamSource select(List sources) {
        for (String wanted : new String[]{primary, secondary}) {
            if (wanted == null || wanted.isEmpty()) {
                continue;
            }
            for (Object source : sources) {
                if (wanted.equals(((StreamSource) source).name)) {
                    return (StreamSource) source;
                }
            }
        }
        return sources.isEmpty() ? null : (StreamSource) sources.get(0);
    }
}
