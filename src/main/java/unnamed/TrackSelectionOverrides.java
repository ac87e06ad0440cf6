package unnamed;

import java.util.Collections;
import java.util.Map;

/** Track selection parameters: H holds the overrides, from a track group to its override. */
public class TrackSelectionOverrides {
    public final Map H;

    public TrackSelectionOverrides(Map overrides) {
        this.H = Collections.unmodifiableMap(overrides);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof TrackSelectionOverrides && this.H.equals(((TrackSelectionOverrides) obj).H));
    }

    @Override
    public int hashCode() {
        return this.H.hashCode();
    }
}
