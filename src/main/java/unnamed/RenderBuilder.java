package unnamed;

import java.util.Arrays;

/** Collects elements for an immutable list; null elements are refused. */
public final class RenderBuilder {
    public Object[] contents;
    public int size;

    public RenderBuilder(int initialCapacity) {
        this.contents = new Object[initialCapacity];
    }

    public final RenderBuilder add(Object element) {
        if (element == null) {
            throw new NullPointerException("at index " + this.size);
        }
        if (this.size == this.contents.length) {
            // Grows by half again plus one, like the list builders it stands for.
            this.contents = Arrays.copyOf(this.contents, this.size + (this.size >> 1) + 1);
        }
        this.contents[this.size++] = element;
        return this;
    }

    /** The list of the elements added so far; the builder may go on adding afterwards. */
    public final ImmutableArrayList build() {
        if (this.size == 0) {
            return ImmutableArrayList.EMPTY;
        }
        return new ImmutableArrayList(this.size, Arrays.copyOf(this.contents, this.size));
    }
}
