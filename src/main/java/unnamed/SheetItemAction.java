package unnamed;

/**
 * Runs after a sheet has closed: hands the chosen row's position to the callback. kind tells
 * which list the row came from (0 option picker, 1 picker with a default, 2 action sheet); all
 * of them report the position the same way.
 */
public final class SheetItemAction implements Task {
    public final Callback2 callback;
    public final int position;
    public final byte kind;

    public SheetItemAction(Callback2 callback, int position, byte kind) {
        this.callback = callback;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public Object run() {
        this.callback.invoke(this.position);
        return kotlin.Unit.INSTANCE;
    }
}
