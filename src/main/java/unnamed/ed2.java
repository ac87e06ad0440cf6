package unnamed;

import java.util.List;

/** A track selection override: in this group (a), play these tracks (b, indexes into the group). */
public final class ed2 {
    public final zc2 a;
    public final List b;

    public ed2(zc2 group, List trackIndices) {
        this.a = group;
        this.b = trackIndices;
    }
}
