/*
 * SVG tspan node whose title is always "tspan". resolve() returns the textRoot field, which is
 * null until it is set.
 */
package unnamed;

public final class SvgTspan extends SvgNode2 implements Provider {
    public TextLayer textRoot;

    @Override
    public final String getTitle() {
        return "tspan";
    }

    @Override
    public final TextLayer resolve() {
        return this.textRoot;
    }
}
