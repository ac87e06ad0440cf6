/*
 * SVG mask element node with the title "mask". It holds x and y lengths and Boolean flags for mask
 * and content units, and is marked as not directly rendered.
 */
package unnamed;

public final class SvgMask extends SvgNode implements SvgNotDirectlyRendered {
    public Boolean maskContentUnitsFlag;
    public Boolean maskUnitsFlag;
    public CssLength x;
    public CssLength y;

    @Override // unnamed.SvgNode
    public final String getTitle() {
        return "mask";
    }
}
