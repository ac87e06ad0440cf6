package unnamed;

/**
 * The folds over a context that install and restore the thread-local values of its Cell elements.
 * kind 9 counts the Cells: 0 stays the initial value, one Cell gives the Cell itself, more give
 * their number. kind 10 finds the first Cell. kind 11 installs each Cell into a TrackSlots and
 * keeps the value it replaced.
 */
public final class FoldOperation implements Function2 {
    public final byte kind;

    public FoldOperation(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object accumulated, Object element) {
        switch (this.kind) {
            case 9: {
                if (!(element instanceof Cell)) {
                    return accumulated;
                }
                int count = accumulated instanceof Integer ? (Integer) accumulated : 1;
                return count == 0 ? element : Integer.valueOf(count + 1);
            }
            case 10:
                if (accumulated != null) {
                    return accumulated;
                }
                return element instanceof Cell ? element : null;
            case 11: {
                TrackSlots slots = (TrackSlots) accumulated;
                if (element instanceof Cell) {
                    Cell cell = (Cell) element;
                    slots.values[slots.count] = cell.updateThreadContext(slots.owner);
                    slots.cells[slots.count] = cell;
                    slots.count++;
                }
                return slots;
            }
            default:
                throw new IllegalStateException("FoldOperation kind " + this.kind);
        }
    }
}
