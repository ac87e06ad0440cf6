package unnamed;

import java.util.Iterator;

/** How a splitter finds its separators: the pieces of a text, in order. */
public interface Separable {
    Iterator splitIterator(BitrateLimiter splitter, CharSequence sequence);
}
