/*
 * Group node whose getTitle always returns "clipPath"; clipEnabled starts null.
 */
package unnamed;

public final class ClipPathElement extends SvgGroup implements SvgNotDirectlyRendered {
    public Boolean clipEnabled;

    @Override
    public final String getTitle() {
        return "clipPath";
    }
}
