/*
 * Flow whose kind of iterator is picked by the variant byte; each iterator() call builds a new
 * iterator.
 */
package unnamed;

import java.util.Iterator;

public final class MappedIterable implements Flow {
    public final byte variant;
    public final Flow source;
    public final Callback2 transform;

    public MappedIterable(final Flow flow, final Callback2 transform, final byte b) {
        this.variant = b;
        this.source = flow;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        final byte variant = this.variant;
        final Flow source = this.source;
        // Variant 0 wraps the source's own iterator with transform, 1 uses FlatMapIterator and any
        // other value MapIterator, both of which receive this object rather than an iterator.
        switch (variant) {
            case 0: {
                return new DistinctIterator(source.iterator(), this.transform);
            }
            case 1: {
                return new FlatMapIterator(this);
            }
            default: {
                return new MapIterator(this);
            }
        }
    }
}
