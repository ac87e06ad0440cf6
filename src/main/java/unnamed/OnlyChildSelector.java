/*
 * Selector test that passes when an element is the only one among its catalog's listed items. It
 * counts either all items or only items with the matching title.
 */
package unnamed;

import java.util.Iterator;

public final class OnlyChildSelector implements Predicate3 {
    public final boolean ofType;
    public final String typeName; // nullable

    public OnlyChildSelector(String typeName, boolean ofType) {
        this.ofType = ofType;
        this.typeName = typeName;
    }

    @Override
    public boolean matches(ItemBase element) {
        boolean flag = ofType;
        String name = this.typeName;
        // With ofType set and no name given, the element's own title is used; e.g. ofType true,
        // typeName null and title "a" counts items titled "a".
        String typeName2 = (flag && name == null) ? element.getTitle() : name;
        SourceLoader loader = element.catalog;
        int count;
        if (loader != null) {
            count = 0;
            Iterator<BaseItem> iterator = loader.list().iterator();
            while (iterator.hasNext()) {
                ItemBase sibling = (ItemBase) iterator.next();
                // A null name counts every listed item.
                if (typeName2 == null || (sibling.getTitle().equals(typeName2))) {
                    count++;
                }
            }
        } else {
            count = 1; // no loader → sole child
        }
        // Exactly one match passes; zero or several fail.
        return count == 1;
    }

    public String toString() {
        if (ofType) {
            return StringFormat.format("only-of-type <", typeName,">");
        } else {
            return "only-child";
        }
    }
}
