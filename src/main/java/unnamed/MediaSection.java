package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaSection {

    public final java.util.List items;
    public final java.util.List extras;

    public MediaSection(String label, long trackCount, ArrayList items, List extras) {
          this.label = label;
          this.trackCount = trackCount;
          // Unmodifiable views, not copies: later changes to the caller's lists still show through
          // here. A null list throws NullPointerException.
          this.items = Collections.unmodifiableList(items);
          this.extras = Collections.unmodifiableList(extras);
    }

    public final String label;
    public final long trackCount;
}
