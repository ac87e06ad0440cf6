/*
 * Iterator with two behaviours chosen by mode. Mode 0 generates values: the first comes from the
 * FileWalk's source task, and each later one from its option callback applied to the previous
 * value, ending at the first null. Mode 1 windows another iterator, skipping elements before the
 * SubRange start and stopping at its end.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class SequenceIterator implements Iterator, KMappedMarker {
    public final byte mode;
    public final Flow source;
    /**
     * Last generated value in mode 0; the wrapped iterator in mode 1.
     */
    public Object cursor;
    /**
     * Mode 0: -2 not started, -1 value consumed, 0 finished, 1 value ready. Mode 1: the number of
     * wrapped elements consumed so far.
     */
    public int state;

    public SequenceIterator(SubRange sequence) {
        this.mode = (byte) 1;
        this.source = sequence;
        this.cursor = sequence.source.iterator();
    }

    public SequenceIterator(FileWalk walker) {
        this.mode = (byte) 0;
        this.source = walker;
        this.state = -2;
    }

    public void advance() {
        Object next;
        if (this.state == -2) {
            // Before the first value is produced, the seed comes from the source task; after that,
            // each value is derived from the previous one.
            next = ((Task) ((FileWalk) this.source).source).invoke();
        } else {
            Callback2 callback2 = (Callback2) ((FileWalk) this.source).option;
            Object cursor = this.cursor;
            cursor.getClass();
            next = callback2.invoke(cursor);
        }
        this.cursor = next;
        this.state = next == null ? 0 : 1;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                if (this.state < 0) {
                    advance();
                }
                if (this.state != 1) {
                    return false;
                }
                return true;
            default:
                SubRange flow = (SubRange) this.source;
                Iterator iterator = (Iterator) this.cursor;
                // Skips up to start. For example, start 2 and end 5 over a to g skips a and b,
                // then yields c, d and e.
                while (this.state < flow.start && iterator.hasNext()) {
                    iterator.next();
                    this.state++;
                }
                if (this.state >= flow.end || !iterator.hasNext()) {
                    return false;
                }
                return true;
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                if (this.state < 0) {
                    advance();
                }
                if (this.state != 0) {
                    Object cursor = this.cursor;
                    cursor.getClass();
                    // Marks the value as consumed, so the next call computes its successor.
                    this.state = -1;
                    return cursor;
                }
                ErrorReporter.throwNoSuchElement();
                return null;
            default:
                SubRange flow = (SubRange) this.source;
                Iterator iterator = (Iterator) this.cursor;
                while (true) {
                    int i = this.state;
                    if (i >= flow.start || !iterator.hasNext()) {
                        break;
                    }
                    iterator.next();
                    this.state++;
                }
                // The count reaching end stops the window even if the wrapped iterator has more.
                if (this.state < flow.end) {
                    this.state++;
                    return iterator.next();
                }
                ErrorReporter.throwNoSuchElement();
                return null;
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
