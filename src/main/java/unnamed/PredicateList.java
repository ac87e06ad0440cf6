package unnamed;

import java.util.List;

/**
 * Accepts an item when every predicate of components does, asking them in order and stopping at
 * the first refusal.
 */
public final class PredicateList implements Predicate2 {
    public final List components;

    public PredicateList(List components) {
        this.components = components;
    }

    @Override
    public boolean apply(Object item) {
        for (int i = 0; i < this.components.size(); i++) {
            if (!((Predicate2) this.components.get(i)).apply(item)) {
                return false;
            }
        }
        return true;
    }
}
