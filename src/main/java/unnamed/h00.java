package unnamed;

public final class h00 implements Comparable {
    public final boolean j;
    public final boolean k;

    public h00(ob0 config, int i) {
        // j records whether the lowest bit of config.e is set.
        this.j = (config.e & 1) != 0;
        this.k = tr0.i(i, false);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        h00 other = (h00) obj;
        return xp.a.c(this.k, other.k).c(this.j, other.j).e();
    }
}
