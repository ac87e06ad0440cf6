/*
 * A shape titled "ellipse" that carries one CSS length per corner, four in all.
 */
package unnamed;

public final class EllipseShape extends ShapeBase {
    public CssLength cornerTopLeft;
    public CssLength cornerTopRight;
    public CssLength cornerBottomLeft;
    public CssLength cornerBottomRight;

    @Override
    public final String getTitle() {
        return "ellipse";
    }
}
