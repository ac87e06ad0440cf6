package unnamed;

/**
 * A mutable cell that lambdas and the code around them share (Kotlin's Ref.ObjectRef). Each
 * caller keeps its cell under one field name of its own: value, or data, items, job, range,
 * render, selected, text or view.
 */
public final class CatalogueHolder<T> implements java.io.Serializable {
    public T value;
    public Object data;
    public Object items;
    public Object job;
    public Object range;
    public Object render;
    public Object selected;
    public Object text;
    public Object view;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
