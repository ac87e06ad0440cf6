/*
 * SVG view element, a view-box container that is not rendered directly; o() reports "view".
 */
package unnamed;

public final class ViewElement extends SvgViewBoxContainer implements SvgNotDirectlyRendered {
    @Override
    public final String o() {
        return "view";
    }
}
