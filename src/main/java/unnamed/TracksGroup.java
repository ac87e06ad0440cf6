package unnamed;

/** One track group as a player offers it: the group (b) and, for each of its tracks, whether it is selected (e). */
public final class TracksGroup {
    public final EntryKey b;
    public final boolean[] e;

    public TracksGroup(EntryKey group, boolean[] trackSelected) {
        this.b = group;
        this.e = trackSelected;
    }
}
