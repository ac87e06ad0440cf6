/*
 * Pairs an item list with a label as an ItemGroup. The two int constructor arguments are accepted
 * but not stored.
 */
package unnamed;

import java.util.ArrayList;

public final class LabeledItems implements ItemGroup {
	public final ArrayList items;
	public final String label;

	public LabeledItems(ArrayList items, int unused, int unused1, String label) {
        this.items = items;
        this.label = label;
    }
}
