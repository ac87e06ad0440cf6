package unnamed;

/**
 * A seek point: a is the time in microseconds, b the byte position from which reading reaches it.
 */
public class SeekPointBase {
    public final long a;
    public final long b;

    public SeekPointBase(long timeUs, long position) {
        this.a = timeUs;
        this.b = position;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SeekPointBase)) {
            return false;
        }
        SeekPointBase other = (SeekPointBase) obj;
        return this.a == other.a && this.b == other.b;
    }

    @Override
    public int hashCode() {
        return (int) this.a * 31 + (int) this.b;
    }

    @Override
    public String toString() {
        return "[timeUs=" + this.a + ", position=" + this.b + "]";
    }
}
