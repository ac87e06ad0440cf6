/*
 * ArrayList of JsonHolder nodes that keeps each node's parent link in step with the list. Removing
 * by index or by object, and clearing, detach nodes from their parentNode. Setting an element
 * makes the old node replace itself with the new one. removeAll and replaceAll go through these
 * paths one element at a time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collector;

public abstract class TreeNodeList<E extends JsonHolder> extends ArrayList<E> {
    public TreeNodeList() {
    }

    public TreeNodeList(int i) {
        super(i);
    }

    public TreeNodeList(Collection collection) {
        super(collection);
    }

    public JsonHolder removeAt(int index) {
        // The list entry is removed first; then the node leaves its parent, if it has one.
        JsonHolder value = (JsonHolder) super.remove(index);
        JsonHolder parent = value.parentNode;
        if (parent != null) {
            parent.removeChild(value);
        }
        return value;
    }

    public JsonHolder setAt(int index, JsonHolder element) {
        ControlUtils.requireNonNullObject(element);
        // Null elements are rejected before the list changes; the previous node is then replaced
        // with the new one in its tree.
        JsonHolder value = (JsonHolder) super.set(index, (E) element);
        value.replaceWith(element);
        return value;
    }

    @Override
    public final void clear() {
        ArrayList list = (ListView2) this;
        int size = list.size();
        int i = 0;
        // Every node is detached from its parent before the backing list is emptied.
        while (i < size) {
            Object obj = list.get(i);
            i++;
            JsonHolder builder = (JsonHolder) obj;
            JsonHolder parent = builder.parentNode;
            if (parent != null) {
                parent.removeChild(builder);
            }
        }
        super.clear();
    }

    @Override
    public final boolean remove(Object obj) {
        int iIndexOf = super.indexOf(obj);
        if (iIndexOf != -1) {
            removeAt(iIndexOf);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection c) {
        // Each element of c removes one matching occurrence, so an element listed once removes
        // only the first of several copies.
        Iterator it = c.iterator();
        boolean z = false;
        while (it.hasNext()) {
            z |= remove(it.next());
        }
        return z;
    }

    @Override
    public final boolean removeIf(Predicate filter) {
        Iterator it = iterator();
        boolean elementRemoved = false;
        while (it.hasNext()) {
            if (ConcurrentUtils.testPredicate(filter, (JsonHolder) it.next())) {
                it.remove();
                elementRemoved = true;
            }
        }
        return elementRemoved;
    }

    @Override
    public final void replaceAll(UnaryOperator operator) {
        // size() is read on each round, and each operator result replaces the old node through
        // setAt.
        for (int i = 0; i < size(); i++) {
            setAt(i, (JsonHolder) ConcurrentUtils.applyOperator(operator, (JsonHolder) get(i)));
        }
    }

    @Override
    public final boolean retainAll(Collection c) {
        Iterator it = iterator();
        boolean elementRemoved = false;
        while (it.hasNext()) {
            if (!c.contains((JsonHolder) it.next())) {
                it.remove();
                elementRemoved = true;
            }
        }
        return elementRemoved;
    }

    @Override
    public final String toString() {
        // Each element is mapped by a StreamFunctions step, and the results are gathered by a
        // collector built around a newline string.
        return (String) stream()
                .map(new StreamFunctions((byte) 4))
                .collect(Collector.of(new StringSupplier("\n"), new JoinAccumulator(),
                        StreamFunctions::combine,
                        new StreamFunctions((byte) 7)));
    }
}
