/*
 * Gradient node with five CssLength fields whose getTitle reports the tag name radialGradient.
 */
package unnamed;

public final class RadialGradientElement extends SvgGradient {
    public CssLength cx;
    public CssLength cy;
    public CssLength fx;
    public CssLength fy;
    public CssLength r;

    @Override
    public final String getTitle() {
        return "radialGradient";
    }
}
