/*
 * Declares a keyed store of item sets: reads of selected, pending, removed and all ids, plus bulk
 * add, remove and restore over HashSets.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public interface ItemSetStore {
    Set selectedIds();

    void addPending(final HashSet p0);

    void removeKey(final String p0);

    void removeAll(final HashSet p0);

    void addAll(final HashSet p0);

    Set getPending();

    String getKey();

    void restoreAll(final HashSet p0);

    Set getRemoved();

    Set getAllIds();
}
