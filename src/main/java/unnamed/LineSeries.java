/*
 * ShapeBase subclass that reports the title "line" and holds four mutable CssLength values, each
 * null until assigned.
 */
package unnamed;

public final class LineSeries extends ShapeBase {
    public CssLength primaryAxis;
    public CssLength secondaryAxis;
    public CssLength labelAxis;
    public CssLength markerAxis;

    @Override
    public final String getTitle() {
        return "line";
    }
}
