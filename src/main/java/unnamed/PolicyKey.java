/*
 * Holds a set of command codes in a SparseBooleanArray, whose keys stay sorted, and compares sets
 * by those keys: equals and hashCode both walk keyAt from index 0 upward, so two sets with the
 * same codes match whatever order they were added in.
 */
package unnamed;

import android.util.SparseBooleanArray;

/**
 * An immutable set of int flags (player command codes), kept in a SparseBooleanArray so that
 * keyAt walks them in ascending order.
 */
public final class PolicyKey {
    /**
     * A key stored with the value false still counts in size, keyAt, equals and hashCode, yet
     * contains reports false for it.
     */
    public final SparseBooleanArray flags;

    public PolicyKey(SparseBooleanArray flags) {
        this.flags = flags;
    }

    public final boolean contains(int flag) {
        return this.flags.get(flag);
    }

    public final int size() {
        return this.flags.size();
    }

    public final int keyAt(int index) {
        ControlUtils.checkIndexInRange(index, size());
        return this.flags.keyAt(index);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PolicyKey)) {
            return false;
        }
        PolicyKey other = (PolicyKey) obj;
        if (size() != other.size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (keyAt(i) != other.keyAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the count and folds in each sorted key; for the codes {1, 3}: 2*31+1 = 63,
        // then 63*31+3 = 1956.
        int hash = size();
        for (int i = 0; i < size(); i++) {
            hash = hash * 31 + keyAt(i);
        }
        return hash;
    }
}
