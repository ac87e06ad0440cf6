/*
 * SVG symbol element, a view-box container named "symbol" by o().
 */
package unnamed;

public final class SymbolItem extends SvgViewBoxContainer implements SvgNotDirectlyRendered {
    @Override
    public final String o() {
        return "symbol";
    }
}
