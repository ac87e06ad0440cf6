package unnamed;

import java.util.Collections;
import java.util.Map;

/** Track selection parameters: H holds the overrides, from a track group to its override. */
public class id2 {
    public final Map H;

    public id2(Map overrides) {
        this.H = Collections.unmodifiableMap(overrides);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof id2 && this.H.equals(((id2) obj).H));
    }

    @Override
    public int hashCode() {
        return this.H.hashCode();
    }
}
