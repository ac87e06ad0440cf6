package unnamed;

import java.util.Collection;

/** A list of elements, such as a selector's matches; removing one detaches it from its parent. */
public final class ListView2 extends TreeNodeList<Element> {
    public ListView2() {
    }

    public ListView2(Collection<Element> elements) {
        super(elements);
    }
}
