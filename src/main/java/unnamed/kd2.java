package unnamed;

/** One track group as a player offers it: the group (b) and, for each of its tracks, whether it is selected (e). */
public final class kd2 {
    public final EntryKey b;
    public final boolean[] e;

    public kd2(EntryKey group, boolean[] trackSelected) {
        this.b = group;
        this.e = trackSelected;
    }
}
