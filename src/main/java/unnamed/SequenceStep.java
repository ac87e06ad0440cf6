package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A lazy step over another sequence, chosen by kind, with step as its function:
 * 0 keeps the first element of each key that step gives (distinct by key);
 * 1 keeps elements while step returns true and ends at the first false (take while);
 * 2 gives step's result for each element (map).
 */
public final class SequenceStep implements kotlin.sequences.Sequence {
    public final kotlin.sequences.Sequence source;
    public final kotlin.jvm.functions.Function1 step;
    public final byte kind;

    public SequenceStep(kotlin.sequences.Sequence source, kotlin.jvm.functions.Function1 step, byte kind) {
        this.source = source;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        Iterator input = source.iterator();
        if (kind == 2) {
            return new Iterator() {
                public boolean hasNext() {
                    return input.hasNext();
                }

                public Object next() {
                    return step.invoke(input.next());
                }
            };
        }
        HashSet<Object> keys = kind == 0 ? new HashSet<>() : null;
        return new Iterator() {
            // 0 not looked at, 1 next holds an element, 2 done
            int state;
            Object next;

            public boolean hasNext() {
                while (state == 0) {
                    if (!input.hasNext()) {
                        state = 2;
                        break;
                    }
                    Object candidate = input.next();
                    if (kind == 0) {
                        if (keys.add(step.invoke(candidate))) {
                            next = candidate;
                            state = 1;
                        }
                    } else if (Boolean.TRUE.equals(step.invoke(candidate))) {
                        next = candidate;
                        state = 1;
                    } else {
                        state = 2;
                    }
                }
                return state == 1;
            }

            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                state = 0;
                Object value = next;
                next = null;
                return value;
            }
        };
    }
}
