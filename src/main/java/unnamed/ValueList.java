package unnamed;

/** The values of an ArrayBackedMap, over the map's own value array. */
public final class ValueList extends ValueCollection {
    public final Object[] values;

    public ValueList(Object[] values) {
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return this.values[index];
    }

    @Override
    public int size() {
        return this.values.length;
    }
}
