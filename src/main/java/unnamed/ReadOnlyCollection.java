package unnamed;

/**
 * The base of the immutable collections that are no sets: copyInto writes the elements into an
 * array, and entrySet gives them as an immutable list.
 */
public abstract class ReadOnlyCollection extends ImmutableCollectionBase implements CopyableCollection {
    @Override
    public int copyInto(int offset, Object[] destination) {
        for (Object element : this) {
            destination[offset++] = element;
        }
        return offset;
    }

    public boolean isPartialView() {
        return false;
    }

    public EngineImmutableList entrySet() {
        return EngineImmutableList.j(this);
    }
}
