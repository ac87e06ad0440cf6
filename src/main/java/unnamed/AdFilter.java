package unnamed;

/**
 * Turns an item of a joined list into the text that the list shows. Kind 8 names a form field by
 * its title, for the "fill in these fields" hint of a catalogue.
 */
public final class AdFilter implements Callback2 {
    public final byte kind;

    public AdFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        switch (this.kind) {
            case 8:
                return ((FormField) item).title;
            default:
                throw new IllegalStateException("AdFilter kind " + this.kind);
        }
    }
}
