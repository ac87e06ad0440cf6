/*
 * SVG tref text node with the title "tref". It holds a text string and supplies its parent
 * TextLayer through resolve().
 */
package unnamed;

public final class SvgTref extends SvgTextNode implements Provider {
    public TextLayer parent;
    public String text;

    @Override // unnamed.Provider
    public final TextLayer resolve() {
        return this.parent;
    }

    @Override
    public final String getTitle() {
        return "tref";
    }
}
