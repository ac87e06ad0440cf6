package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

/**
 * A lazy filtered sequence: the items of source for which predicate answers keep (true keeps the
 * matches, false the others), in order. Each iterator() walks source again.
 */
public final class ErrorQuery implements Flow, Iterable, kotlin.sequences.Sequence {
    public final Object source;
    public final boolean keep;
    public final Function1 predicate;

    public ErrorQuery(Object source, boolean keep, Function1 predicate) {
        source.getClass();
        predicate.getClass();
        this.source = source;
        this.keep = keep;
        this.predicate = predicate;
    }

    /** The sequence kinds in use all hand out their items through one of these interfaces. */
    static Iterator iteratorOf(Object source) {
        if (source instanceof kotlin.sequences.Sequence) {
            return ((kotlin.sequences.Sequence) source).iterator();
        }
        if (source instanceof Iterator) {
            return (Iterator) source;
        }
        return ((Iterable) source).iterator();
    }

    @Override
    public Iterator iterator() {
        Iterator items = iteratorOf(this.source);
        return new Iterator() {
            // 0 not looked ahead, 1 next holds a kept item, 2 exhausted.
            int state;
            Object next;

            @Override
            public boolean hasNext() {
                while (this.state == 0) {
                    if (!items.hasNext()) {
                        this.state = 2;
                        break;
                    }
                    Object item = items.next();
                    if (Boolean.TRUE.equals(predicate.invoke(item)) == keep) {
                        this.next = item;
                        this.state = 1;
                    }
                }
                return this.state == 1;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Object item = this.next;
                this.next = null;
                this.state = 0;
                return item;
            }
        };
    }
}
