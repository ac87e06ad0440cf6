package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The pieces of a text between the occurrences of a strategy's separator, in order; empty pieces
 * included, and the text itself when the separator never occurs. Kind 1 splits on the joiner's
 * separator string.
 */
public final class SplittingIterator implements Iterator {
    public final Joiner strategy;
    public final BitrateLimiter splitter;
    public final CharSequence sequence;
    public final byte kind;
    // Where the next piece starts; -1 once the last piece was handed out.
    private int offset;

    public SplittingIterator(Joiner strategy, BitrateLimiter splitter, CharSequence sequence, byte kind) {
        this.strategy = strategy;
        this.splitter = splitter;
        this.sequence = sequence;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return offset != -1;
    }

    @Override
    public Object next() {
        if (offset == -1) {
            throw new NoSuchElementException();
        }
        String separator = strategy.separator;
        String text = sequence.toString();
        int at = separator.isEmpty() ? -1 : text.indexOf(separator, offset);
        String piece;
        if (at == -1) {
            piece = text.substring(offset);
            offset = -1;
        } else {
            piece = text.substring(offset, at);
            offset = at + separator.length();
        }
        return piece;
    }
}
