/*
 * Base type holding an extras map: a new LinkedHashMap, or the one passed in.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class ExtrasHolder {
    public final Object extras;

    public ExtrasHolder() {
        this.extras = new LinkedHashMap();
    }

    public ExtrasHolder(LinkedHashMap extras) {
        this.extras = extras;
    }
}
