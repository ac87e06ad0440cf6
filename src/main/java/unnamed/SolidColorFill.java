/*
 * Source loader titled "solidColor" that lists no items and whose load does nothing.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class SolidColorFill extends ItemBase implements SourceLoader {
    @Override
    public final String getTitle() {
        return "solidColor";
    }

    @Override
    public final List list() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final void load(BaseItem baseItem) {
    }
}
