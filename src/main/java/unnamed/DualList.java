/*
 * Holds two separate mutable lists, first and second, both created empty.
 */
package unnamed;

import java.util.ArrayList;

public final class DualList {
    public final ArrayList first = new ArrayList<>();
    public final ArrayList second = new ArrayList<>();
}
