package unnamed;

/**
 * The seek points around a requested time: a at or before it, b after it. Both are the same point
 * when there is no later one.
 */
public class SeekPointsBase {
    public final SeekPointBase a;
    public final SeekPointBase b;

    public SeekPointsBase(SeekPointBase first, SeekPointBase second) {
        first.getClass();
        second.getClass();
        this.a = first;
        this.b = second;
    }

    @Override
    public String toString() {
        return "[" + this.a + (this.a.equals(this.b) ? "" : ", " + this.b) + "]";
    }
}
