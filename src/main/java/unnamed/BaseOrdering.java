package unnamed;

import java.util.Comparator;

/**
 * A comparator that can be turned around.
 */
public abstract class BaseOrdering implements Comparator {
    public BaseOrdering(int i) {
    }

    public BaseOrdering reverse() {
        return new ReverseOrdering(this);
    }
}
