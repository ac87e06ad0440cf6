/*
 * SvgGroup marked SvgNotDirectlyRendered whose getTitle returns the fixed title "defs".
 */
package unnamed;

public final class DefsKey extends SvgGroup implements SvgNotDirectlyRendered {
	@Override
	public final String getTitle() {
		return "defs";
	}
}
