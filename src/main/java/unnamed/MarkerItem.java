/*
 * SVG marker element: a view-box container that is not drawn directly and reports its tag name as
 * "marker" through o().
 */
package unnamed;

public final class MarkerItem extends SvgViewBoxContainer implements SvgNotDirectlyRendered {

    public CssLength startOffset;
    public CssLength endOffset;
    public CssLength leftBound;
    public CssLength rightBound;
    public boolean visible;
    public Float scale;

    @Override
    public final String o() {
        return "marker";
    }
}
