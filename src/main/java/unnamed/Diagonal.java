package unnamed;

/**
 * A run of items that a diff found equal in both lists: old position a, new position b and the
 * run's length c.
 */
public final class Diagonal {
    public final int a;
    public final int b;
    public final int c;

    public Diagonal(int x, int y, int size) {
        this.a = x;
        this.b = y;
        this.c = size;
    }
}
