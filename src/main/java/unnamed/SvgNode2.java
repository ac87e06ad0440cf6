package unnamed;

import java.util.List;

/**
 * A text container that places its glyphs: x, y, dx and dy hold the CssLength lists of those
 * attributes, null when absent.
 */
public abstract class SvgNode2 extends SvgTextNode {
    public List x;
    public List y;
    public List dx;
    public List dy;
}
