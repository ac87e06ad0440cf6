/*
 * Reports the tag name linearGradient and holds its start and end coordinates as CssLength values.
 */
package unnamed;

public final class LinearGradientSpec extends SvgGradient {
    @Override
    public String getTitle() {
        return "linearGradient";
    }

    public CssLength startX;
    public CssLength startY;

    public CssLength endX;
    public CssLength endY;
}
