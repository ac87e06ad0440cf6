package unnamed;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * Read-only list base: a subclass gives its size through a() and its elements through get.
 * Writes throw UnsupportedOperationException, as in AbstractList.
 */
public abstract class AbstractReadOnlyList extends AbstractList {
    public final int kind;

    public AbstractReadOnlyList(int kind) {
        this.kind = kind;
    }

    public abstract int a();

    @Override
    public final int size() {
        return a();
    }

    /**
     * "[a, b, c]", with an element that is this list itself printed as "(this Collection)".
     */
    @Override
    public String toString() {
        CallbackDispatcher format = new CallbackDispatcher(this, (byte) 0);
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        boolean first = true;
        while (it.hasNext()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append((String) format.invoke(it.next()));
        }
        return sb.append(']').toString();
    }
}
