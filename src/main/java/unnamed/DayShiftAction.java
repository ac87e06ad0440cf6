package unnamed;

/**
 * Moves the programme guide one day back (kind 0) or forward (kind 1), within the range of days
 * that have programmes, and renders the guide again.
 */
public final class DayShiftAction implements Action, Task {
    public final ManifestCounter dayOffset;
    public final CatalogueHolder dayRange;
    public final CatalogueHolder render;
    public final byte kind;

    public DayShiftAction(ManifestCounter dayOffset, CatalogueHolder dayRange, CatalogueHolder render, byte kind) {
        this.dayOffset = dayOffset;
        this.dayRange = dayRange;
        this.render = render;
        this.kind = kind;
    }

    @Override
    public Object run() {
        return invoke();
    }

    @Override
    public Object invoke() {
        IntRange2 range = (IntRange2) this.dayRange.range;
        int next = this.dayOffset.current + (this.kind == 0 ? -1 : 1);
        if (next >= range.first && next <= range.last) {
            this.dayOffset.current = next;
            ((Task) this.render.data).invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
