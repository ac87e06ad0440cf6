/*
 * Immutable section record with an id, a start value, and read-only adaptation and event lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaSection {

    public final java.util.List adaptations;
    public final java.util.List events;

    public MediaSection(String id, long startMs, ArrayList adaptations, List events) {
          this.id = id;
          this.startMs = startMs;
          // unmodifiableList wraps without copying, so later changes to the caller's lists still
          // show through.
          this.adaptations = Collections.unmodifiableList(adaptations);
          this.events = Collections.unmodifiableList(events);
    }

    public final String id;
    public final long startMs;
}
