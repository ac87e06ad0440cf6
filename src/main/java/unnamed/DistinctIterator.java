/*
 * Lazily yields the source's elements, keeping only the first element for each key that
 * keySelector returns. The seen set grows by one entry per distinct key and is never cleared. For
 * keys a, b, a, c, the elements with keys a, b and c are yielded.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import kotlin.collections.AbstractIterator;

public final class DistinctIterator extends AbstractIterator {

    public final Iterator source;

    public final Callback2 keySelector;

    public final HashSet seen;

    public DistinctIterator(Iterator source, Callback2 keySelector) {
        this.source = source;
        this.keySelector = keySelector;
        this.seen = new HashSet<>();
    }

    @Override
    public final void computeNext() {
        while (true) {
            Iterator it = this.source;
            if (it.hasNext()) {
                Object next = it.next();
                // HashSet.add returns false for a key already present, so duplicates are skipped
                // and the loop pulls the next element. A null key is also kept only once.
                if (this.seen.add(this.keySelector.invoke(next))) {
                    setNext(next);
                    break;
                }
            } else {
                done();
                break;
            }
        }
    }
}
