package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * The iterator of three lazy sequences, picked by the constructor: kind 0 maps each item of a
 * MappedIterable through its transform, kind 1 skips the first count items of a CountedSequence,
 * kind 2 stops a LimitedSequence after count items. remaining counts the items still to skip
 * (kind 1) or still to give (kind 2).
 */
public final class MapIterator implements Iterator, KMappedMarker {
    public final byte kind;
    public final Iterator source;
    public final Callback2 transform;
    public int remaining;

    public MapIterator(MappedIterable sequence) {
        this.kind = 0;
        this.source = sequence.source.iterator();
        this.transform = sequence.transform;
    }

    public MapIterator(CountedSequence sequence) {
        this.kind = 1;
        this.source = sequence.source.iterator();
        this.transform = null;
        this.remaining = sequence.count;
    }

    public MapIterator(LimitedSequence sequence) {
        this.kind = 2;
        this.source = sequence.source.iterator();
        this.transform = null;
        this.remaining = sequence.count;
    }

    // The skipped items are only read on the first look ahead, so a dropped sequence stays lazy.
    private void skip() {
        while (this.remaining > 0 && this.source.hasNext()) {
            this.source.next();
            this.remaining--;
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 1:
                skip();
                return this.source.hasNext();
            case 2:
                return this.remaining > 0 && this.source.hasNext();
            default:
                return this.source.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 1:
                skip();
                return this.source.next();
            case 2:
                if (this.remaining == 0) {
                    ErrorReporter.noSuchElement();
                    return null;
                }
                this.remaining--;
                return this.source.next();
            default:
                return this.transform.invoke(this.source.next());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
