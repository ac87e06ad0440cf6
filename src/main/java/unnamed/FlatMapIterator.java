package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * The iterator of a flat-mapping MappedIterable: each source item is turned by the transform into
 * a sequence, collection or iterator, whose items are given in turn. Empty ones are passed over.
 */
public final class FlatMapIterator implements Iterator, KMappedMarker {
    public final Iterator source;
    public final Callback2 transform;
    public Iterator current;

    public FlatMapIterator(MappedIterable sequence) {
        this.source = sequence.source.iterator();
        this.transform = sequence.transform;
    }

    @Override
    public final boolean hasNext() {
        while (this.current == null || !this.current.hasNext()) {
            if (!this.source.hasNext()) {
                return false;
            }
            this.current = ErrorQuery.iteratorOf(this.transform.invoke(this.source.next()));
        }
        return true;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            ErrorReporter.noSuchElement();
            return null;
        }
        return this.current.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
