/*
 * Collects int keys into a SparseBooleanArray and wraps it in a PolicyKey through build. The
 * negated built flag is passed to ControlUtils.checkStateFlag before each add and before build,
 * and build then sets the flag.
 */
package unnamed;

import android.util.SparseBooleanArray;

import java.io.Serializable;
import java.util.Collections;

public final class SelectionBuilder {
    public Object values;
    public boolean built;

    public SelectionBuilder(byte mode) {
        switch (mode) {
            case 3:
                // Mode 3 starts already built and holds a one-element list instead of an array.
                built = true;
                this.values = Collections.singletonList(null);
                return;
            default:
                this.values = new SparseBooleanArray();
                return;
        }
    }

    public SelectionBuilder(Serializable value) {
        built = false;
        values = value;
    }

    public SelectionBuilder() {}

    public void add(int item) {
        // After the check, append stores the key as true, and a repeated key keeps a single entry.
        ControlUtils.checkStateFlag(built ^ true);
        ((SparseBooleanArray) values).append(item, true);
    }

    public void addAll(int... items) {
        for (int j : items) {
            add(j);
        }
    }

    public void addSelection(PolicyKey keySet) {
        for (int i = 0; i < keySet.flags.size(); i++) {
            add(keySet.keyAt(i));
        }
    }

    public PolicyKey build() {
        ControlUtils.checkStateFlag(built ^ true);
        built = true;
        return new PolicyKey((SparseBooleanArray) values);
    }
}
