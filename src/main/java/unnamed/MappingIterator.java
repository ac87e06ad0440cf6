/*
 * Iterator that passes each element from the source through mapper before returning it, while
 * TransformingIterator does the stepping.
 */
package unnamed;

import java.util.Iterator;

public final class MappingIterator extends TransformingIterator {
    public final ValueMapper mapper;

    public MappingIterator(Iterator source, ValueMapper mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public final Object transform(Object input) {
        return mapper.apply(input);
    }
}
