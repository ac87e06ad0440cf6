package unnamed;

/**
 * The seek points around a requested time: a at or before it, b after it. Both are the same point
 * when there is no later one.
 */
public class az1 {
    public final dz1 a;
    public final dz1 b;

    public az1(dz1 first, dz1 second) {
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
