package unnamed;

/**
 * A mutable cell that lambdas share with the code around them.
 */
public final class yq1 {
    public Object j;

    @Override
    public String toString() {
        return String.valueOf(this.j);
    }
}
