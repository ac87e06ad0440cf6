package unnamed;

public final class OtherTrackScore implements Comparable {
    public final boolean j;
    public final boolean k;

    public OtherTrackScore(Format config, int i) {
        // j records whether the lowest bit of the selection flags (default) is set.
        this.j = (config.selectionFlags & 1) != 0;
        this.k = StringConcatHelpers.i(i, false);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        OtherTrackScore other = (OtherTrackScore) obj;
        return ComparisonChain.ACTIVE.compareFalseFirst(this.k, other.k).compareFalseFirst(this.j, other.j).result();
    }
}
